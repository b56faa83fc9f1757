/*
 * Holds one message record read through Simple XML; unknown elements are skipped, a missing
 * element leaves null (or 0 for CdMensagem), and DtCadastro stays unparsed text.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MessageModel {
    @Element(name = "CdMensagem", required = false)
    public int cdMensagem;
    @Element(name = "DsMensagem", required = false)
    public String dsMensagem;
    @Element(name = "DsTitulo", required = false)
    public String dsTitulo;
    @Element(name = "DtCadastro", required = false)
    public String dtCadastro;
}
