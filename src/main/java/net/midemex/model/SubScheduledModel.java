/*
 * Maps a record with twenty numbered string slots plus a name and a passenger count. Simple XML
 * matches each field to its element by name. Declaring the fields in text order (1, 10, 11, …, 2,
 * 20, 3) therefore has no effect on parsing, and the elements may arrive in any order. Elements
 * not declared here are skipped, and any missing element leaves its slot null.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SubScheduledModel {
    /**
     * The slots are read independently, so a response may fill any subset of them.
     */
    @Element(name = "DsClassificador1", required = false)
    public String dsClassificador1;

    @Element(name = "DsClassificador10", required = false)
    public String dsClassificador10;

    @Element(name = "DsClassificador11", required = false)
    public String dsClassificador11;

    @Element(name = "DsClassificador12", required = false)
    public String dsClassificador12;

    @Element(name = "DsClassificador13", required = false)
    public String dsClassificador13;

    @Element(name = "DsClassificador14", required = false)
    public String dsClassificador14;

    @Element(name = "DsClassificador15", required = false)
    public String dsClassificador15;

    @Element(name = "DsClassificador16", required = false)
    public String dsClassificador16;

    @Element(name = "DsClassificador17", required = false)
    public String dsClassificador17;

    @Element(name = "DsClassificador18", required = false)
    public String dsClassificador18;

    @Element(name = "DsClassificador19", required = false)
    public String dsClassificador19;

    /**
     * Slot 2 follows slot 19 in the declarations only because of string sorting; its element name
     * still binds it to "DsClassificador2".
     */
    @Element(name = "DsClassificador2", required = false)
    public String dsClassificador2;

    @Element(name = "DsClassificador20", required = false)
    public String dsClassificador20;

    @Element(name = "DsClassificador3", required = false)
    public String dsClassificador3;

    @Element(name = "DsClassificador4", required = false)
    public String dsClassificador4;

    @Element(name = "DsClassificador5", required = false)
    public String dsClassificador5;

    @Element(name = "DsClassificador6", required = false)
    public String dsClassificador6;

    @Element(name = "DsClassificador7", required = false)
    public String dsClassificador7;

    @Element(name = "DsClassificador8", required = false)
    public String dsClassificador8;

    @Element(name = "DsClassificador9", required = false)
    public String dsClassificador9;

    @Element(name = "DsNomeSolicitante", required = false)
    public String dsNomeSolicitante;

    /**
     * The only numeric field here: it stays 0 when absent and needs integer text when present.
     */
    @Element(name = "NrPassageiro", required = false)
    public int nrPassageiro;


}
