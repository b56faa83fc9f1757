/*
 * Holds one XML record read by Simple XML; strict=false skips unknown elements, and every element
 * is optional, so a missing one leaves a String null and an int 0.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class HistoricModel {

    @Element(name = "DsStatus", required = false)
    public String dsStatus;
    @Element(name = "CdStatus", required = false)
    public int cdStatus;
    @Element(name = "DtOperacao", required = false)
    public String dtOperacao;
    @Element(name = "CdCorridaAtividade", required = false)
    public int cdCorridaAtividade;
    @Element(name = "NrOrdem", required = false)
    public int nrOrdem;
    @Element(name = "DsObs", required = false)
    public String dsObs;
    /**
     * Latitude and longitude stay text and may be null, so parse them before use.
     */
    @Element(name = "NrLatitude", required = false)
    public String nrLatitude;
    @Element(name = "NrLongitude", required = false)

    public String nrLongitude;
}
