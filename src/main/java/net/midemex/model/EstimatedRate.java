/*
 * Holds estimate values read from XML, all kept as strings and null when absent.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class EstimatedRate {
    @Element(name = "CdTaximetroValorEstimado", required = false)
    public String cdTaximetroValorEstimado;

    @Element(name = "VlMedioInicial", required = false)
    public String vlMedioInicial;

    @Element(name = "VlMedioFinal", required = false)
    public String vlMedioFinal;

    @Element(name = "DsTrajeto", required = false)
    public String dsTrajeto;

    /**
     * Holds the route as a single string of coordinates, as the XML gives it.
     */
    @Element(name = "DsTrajetoLatLng", required = false)
    public String dsTrajetoLatLng;

    @Element(name = "NrDistancia", required = false)
    public String nrDistancia;
}
