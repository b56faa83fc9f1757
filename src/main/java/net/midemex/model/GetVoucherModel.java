/*
 * Parses a GetVoucherResult element into string fields: client and authorized person codes,
 * authorized type, voucher code, status and message. It implements Serializable, so instances can
 * be written with Java serialization.
 */
package net.midemex.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false, name="GetVoucherResult")
public class GetVoucherModel implements Serializable{
	
	@Element(name="CdPessoaCliente", required=false)
	public String cdPessoaCliente;
	
	@Element(name="DsCodigoVoucher", required=false)
	public String dsCodigoVoucher;
	
	@Element(name="CdTipoPessoaAutorizado", required=false)
	public String cdTipoPessoaAutorizado;
	
	@Element(name="CdPessoaAutorizado", required=false)
	public String cdPessoaAutorizado;
	
	@Element(name="Status", required=false)
	public String status;
	
	@Element(name="Msg", required=false)
	public String msg;
}
