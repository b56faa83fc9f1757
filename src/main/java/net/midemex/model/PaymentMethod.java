/*
 * Holds one payment option read through Simple XML, and getImageClass maps its DsIconeClasse value
 * to an icon name. Unknown elements are ignored and each element is optional; isChild is app-side
 * state that is not read from XML.
 */
package net.midemex.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PaymentMethod implements Serializable {

    @Element(name = "CdFormaPagamento", required = false)
    public int cdFormaPagamento;
    @Element(name = "DsFormaPagamentoGrupo", required = false)
    public String  dsFormaPagamentoGrupo;
    @Element(name = "DsFormaPagamento", required = false)
    public String dsFormaPagamento;
    @Element(name = "DsFormaPagamentoObs", required = false)
    public String dsFormaPagamentoObs;
    @Element(name = "CdTipoFormaPagamento", required = false)
    public int cdTipoFormaPagamento;
    @Element(name = "DsCodigoPagamento", required = false)
    public String   dsCodigoPagamento;
    @Element(name = "NrContrato", required = false)
    public String nrContrato;
    @Element(name = "DsIconeClasse", required = false)
    public String dsIconeClasse;
    @Element(name = "DsTipoFormaPagamento", required = false)
    public String dsTipoFormaPagamento;
    @Element(name = "StClassificador", required = false)
    public String stClassificador;
    @Element(name = "StCartaoCreditoAPP", required = false)
    public String stCartaoCreditoAPP;
    @Element(name = "StContrato", required = false)
    public int stContrato;

    public Boolean isChild = false;

    public PaymentMethod() {

    }

    /**
     * Matching is exact and case-sensitive: "voucher" gives icon_pay_voucher, while "Voucher" or
     * any unknown value falls to the default, icon_pay_credit.
     */
    public String getImageClass() {
        // Every branch, default included, overwrites this value, so the empty string is never
        // returned.
        String icon = "";
        // dsIconeClasse is null whenever DsIconeClasse is missing from the response, so a
        // null value is switched on as an empty string and falls back to the default.
        switch (dsIconeClasse == null ? "" : dsIconeClasse) {
            case "money":
                icon = "icon_pay_money";
                break;
            case "credit":
                icon = "icon_pay_credit";
                break;
            case "debit":
                icon = "icon_pay_debit";
                break;
            case "voucher":
                icon = "icon_pay_voucher";
                break;
            // Unknown classes share the credit icon, so credit and unrecognised values look the
            // same.
            default:
                icon = "icon_pay_credit";
                break;

        }

        return icon;
    }


}
