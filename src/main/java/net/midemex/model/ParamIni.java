/*
 * Maps the XML element named GetAPPParamIniResult into plain fields through Simple XML, ignoring
 * elements not declared here. Every field is an optional String, even numeric-looking ones such as
 * NrVersaoMin, NrIPLatitude and NrIPLongitude, so callers parse values themselves and must expect
 * null when an element is absent.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetAPPParamIniResult", strict = false)
public class ParamIni {

    @Element(name = "CdTipoLayout", required = false)
    public String cdTipoLayout;
    /**
     * Kept as text, so compare it only after parsing: string order differs from numeric order, and
     * "10" sorts before "9".
     */
    @Element(name = "NrVersaoMin", required = false)
    public String nrVersaoMin;
    @Element(name = "DsJsonIni", required = false)
    public String dsJsonIni;
    @Element(name = "DsEmail", required = false)
    public String dsEmail;
    @Element(name = "NrIPLatitude", required = false)
    public String nrIPLatitude;
    @Element(name = "NrIPLongitude", required = false)
    public String nrIPLongitude;
    @Element(name = "DsShareTexto", required = false)
    public String dsShareTexto;
    @Element(name = "DsShareURL", required = false)
    public String dsShareURL;
    @Element(name = "DsFacebookClientToken", required = false)
    public String dsFacebookClientToken;
    @Element(name = "DsFacebookAppId", required = false)
    public String dsFacebookAppId;
    @Element(name = "DsAPIKeyGoogleApp", required = false)
    public String dsAPIKeyGoogleApp;
    @Element(name = "CdTipoOperadoraCredito", required = false)
    public String cdTipoOperadoraCredito;
    @Element(name = "NrWalletOperadoraCredito", required = false)
    public String nrWalletOperadoraCredito;
    @Element(name = "StValidaUsuarioSms", required = false)
    public String stValidaUsuarioSms;
    @Element(name = "CdTipoValidacaoEmail", required = false)
    public String cdTipoValidacaoEmail;

}
