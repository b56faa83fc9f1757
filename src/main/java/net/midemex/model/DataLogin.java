/*
 * Holds a set of string values read from XML; each stays null when its element is absent.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DataLogin {

    public DataLogin() { }

    @Element(name = "DsLogin", required = false)
    public String dsLogin;

    @Element(name = "DsNome", required = false)
    public String dsNome;

    @Element(name = "NrCelular", required = false)
    public String nrCelular;

    @Element(name = "StEmailReciboEletronico", required = false)
    public String stEmailReciboEletronico;

    @Element(name = "CdPaisIdioma", required = false)
    public String cdPaisIdioma;

    @Element(name = "CdPerfil", required = false)
    public String cdPerfil;
}
