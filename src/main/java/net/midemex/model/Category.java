/*
 * Holds one option read from XML and adds three checks over its string fields. Non-strict parsing
 * skips unknown elements, and absent elements leave Integer and String fields null and the int
 * field 0.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Category {

    @Element(name = "CdAtendimentoCategoria", required = false)
    public Integer CdAtendimentoCategoria;

    @Element(name = "DsNome", required = false)
    public String name;

    @Element(name = "VlEstimado", required = false)
    public String VlEstimado;

    @Element(name = "NrEmbarqueMinuto", required = false)
    public Integer NrEmbarqueMinuto;

    @Element(name = "CdPessoaAreaDestino", required = false)
    public String CdPessoaAreaDestino;

    @Element(name = "CdEnquete", required = false)
    public String CdEnquete;

    @Element(name = "DsImagemNome", required = false)
    public String DsImagemNome;

    @Element(name = "DsCategoriaDescritivo", required = false)
    public String DsCategoriaDescritivo;

    @Element(name = "CdTipoValorNivel", required = false)
    public String CdTipoValorNivel;

    @Element(name = "StMostraValor", required = false)
    public String StMostraValor;

    @Element(name = "DsPrecoFechadoTermo", required = false)
    public String DsPrecoFechadoTermo;

    @Element(name = "StPrecoFechado", required = false)
    public String StPrecoFechado;

    @Element(name = "CdTaximetroValorEstimado", required = false)
    public String CdTaximetroValorEstimado;

    @Element(name = "DsTrajetoLatLng", required = false)
    public String DsTrajetoLatLng;

    @Element(name = "VlDistancia", required = false)
    public String VlDistancia;

    @Element(name = "CdAtendimentoCategoriaConsulta", required = false)
    public String CdAtendimentoCategoriaConsulta;

    @Element(name = "HrChegada", required = false)
    public String HrChegada;

    /**
     * Declared as a plain int, unlike the Integer fields above, so an absent element gives 0
     * instead of null.
     */
    @Element(name = "StObrigaDestino", required = false)
    public int StObrigaDestino;

    @Element(name = "NrPreferencia", required = false)
    public String NrPreferencia;

    public Category() {}

    public Boolean hasPromotion() {
        // DsImagemNome must be non-null here, or contains throws NullPointerException.
        return DsImagemNome.contains("_off");
    }

    public String clearPromotionPrice() {
        // Removes "icon_" and "_off" and appends a percent sign, so "icon_10_off" becomes "10%".
        return DsImagemNome.replace("icon_","").replace("_off","") + "%";
    }

    public Boolean isSetEstimate() {
        // True only when the value is neither "0,00" nor empty and StMostraValor is "1"; a null
        // VlEstimado or StMostraValor throws NullPointerException.
        return !VlEstimado.equals("0,00") && !VlEstimado.isEmpty() && StMostraValor.equals("1");
    }
}
