/*
 * Maps one authorized-person record from an XML response. Unmatched elements are ignored, and
 * absent ones leave the field null, or 0 for the int.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SearchAuthorizedModel {
    @Element(name = "CdPessoaAutorizado", required = false)
    public int cdPessoaAutorizado;

    @Element(name = "DsEmail", required = false)
    public String dsEmail;

    @Element(name = "DsNomeSolicitante", required = false)
    public String dsNomeSolicitante;

    @Element(name = "DsValorCampoUnico", required = false)
    public String dsValorCampoUnico;

    /**
     * Kept as a String, so leading zeros and symbols in the text are preserved.
     */
    @Element(name = "NrCelular", required = false)
    public String nrCelular;

}
