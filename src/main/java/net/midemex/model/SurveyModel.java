/*
 * Holds one survey entry read from XML, together with two unannotated fields that the app fills in
 * later. Simple XML ignores those two fields when it parses.
 */
package net.midemex.model;

import android.view.View;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SurveyModel {
    @Element(name = "CdEnquete", required = false)
    public int CdEnquete;

    @Element(name = "CdEnqueteItem", required = false)
    public int CdEnqueteItem;

    @Element(name = "CdTipoEnqueteAcao", required = false)
    public int CdTipoEnqueteAcao;

    @Element(name = "CdPai", required = false)
    public int CdPai;

    @Element(name = "DsNotificacao", required = false)
    public String DsNotificacao;

    /**
     * Not bound to any element, so parsing always leaves it null.
     */
    public String response;
    /**
     * An Android view reference stored next to the parsed data.
     */
    public View view;

}
