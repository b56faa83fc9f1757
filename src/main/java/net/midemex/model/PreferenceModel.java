/*
 * Maps one preference record through Simple XML, ignoring unknown elements.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PreferenceModel {
    @Element(name = "CdAtendimentoPreferencia", required = false)
    public int cdAtendimentoPreferencia;

    @Element(name = "DsAtendimentoPreferencia", required = false)
    public String dsAtendimentoPreferencia;

    @Element(name = "StValorEstimado", required = false)
    public String stValorEstimado;

    /**
     * This is a Boolean object, so a missing isSelected element leaves it null; check for null
     * before unboxing it in a condition.
     */
    @Element(name = "isSelected", required = false)
    public Boolean isSelected;
}
