/*
 * Holds a vehicle settings reply read from XML.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Vehicle {
    @Element(name = "Status", required = false)
    public String status;

    /**
     * Boxed Integer, so a missing element leaves it null rather than 0.
     */
    @Element(name = "NrPosicaoIntervalo", required = false)
    public Integer timeInteval;

    @Element(name = "NrPosicaoQtd", required = false)
    public Integer qty;

    @Element(name = "dsJabberID", required = false)
    public String jabberID;

    /**
     * Initialized to "", so an absent element leaves it empty rather than null.
     */
    @Element(name = "Msg", required = false)
    public String msg = "";
}
