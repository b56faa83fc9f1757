/*
 * Holds the result read from the XML element named by Root. All fields, coordinates included, are
 * kept as strings, and each stays null when its element is absent.
 */
package net.midemex.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetMotoristaDetByCodigoResult", strict = false)
public class DriverByCodeModel implements Serializable {
    @Element(name = "CdPessoaEstabelecimento", required = false)
    public String cdPessoaEstabelecimento;

    @Element(name = "CdPessoaMotorista", required = false)
    public String cdPessoaMotorista;

    @Element(name = "CdFilialMotorista", required = false)
    public String cdFilialMotorista;

    @Element(name = "DsMotoristaNome", required = false)
    public String dsMotoristaNome;

    @Element(name = "DsMotoristaFotoLink", required = false)
    public String dsMotoristaFotoLink;

    @Element(name = "DsVeiculo", required = false)
    public String dsVeiculo;

    /**
     * Coordinates arrive as text; turning them into numbers is left to whoever reads them.
     */
    @Element(name = "NrVeiculoLatitude", required = false)
    public String nrVeiculoLatitude;

    @Element(name = "NrVeiculoLongitude", required = false)
    public String nrVeiculoLongitude;

    @Element(name = "Status", required = false)
    public String status;

    @Element(name = "Msg", required = false)
    public String msg;

    public DriverByCodeModel() {}
}
