/*
 * Describes one entry read from XML as string identifiers and names. Non-strict parsing ignores
 * extra elements, and absent ones leave fields null.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AutorizationsModel {

    @Element(name = "CdPessoaCliente", required = false)
    public String cdPessoaCliente;

    @Element(name = "CdPessoaAutorizado", required = false)
    public String cdPessoaAutorizado;

    @Element(name = "CdFilial", required = false)
    public String cdFilial;

    @Element(name = "CdPerfil", required = false)
    public String cdPerfil;

    @Element(name = "NrCNPJ", required = false)
    public String nrCNPJ;

    @Element(name = "DsNomeCliente", required = false)
    public String dsNomeCliente;

    @Element(name = "DsFilial", required = false)
    public String dsFilial;

    @Element(name = "DsPerfil", required = false)
    public String dsPerfil;

    /**
     * Read as an int, so a missing element leaves 0 and text that is not an integer makes the
     * parse fail.
     */
    @Element(name = "NrTotalRows", required = false)
    public int nrTotalRows;
}
