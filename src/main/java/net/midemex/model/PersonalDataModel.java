/*
 * Maps one XML record through Simple XML with unknown elements ignored. Four fields are ints, so a
 * missing CdPaisIdioma, CdTipoLoginOrigem, StSenhaAutorizacao or StSenhaPortal reads as 0, the
 * same as a sent 0; a missing String field reads as null.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PersonalDataModel {

    @Element(name = "CdPaisIdioma", required = false)
    public int cdPaisIdioma;
    @Element(name = "DsNome", required = false)
    public String dsNome;
    @Element(name = "NrTelefone", required = false)
    public String nrTelefone;
    @Element(name = "DsTextoSenhaAut", required = false)
    public String dsTextoSenhaAut;
    @Element(name = "DsTextoSenhaPortal", required = false)
    public String dsTextoSenhaPortal;
    @Element(name = "CdTipoLoginOrigem", required = false)
    public int cdTipoLoginOrigem;
    @Element(name = "DsURLFoto", required = false)
    public String dsURLFoto;
    @Element(name = "StSenhaAutorizacao", required = false)
    public int stSenhaAutorizacao;
    @Element(name = "StSenhaPortal", required = false)
    public int stSenhaPortal;
}
