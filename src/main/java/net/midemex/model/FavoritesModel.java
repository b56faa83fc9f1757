/*
 * Holds one stored origin and destination pair read from XML. Coordinates stay strings, while the
 * payment and record codes are ints that default to 0 when absent.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class FavoritesModel {

    @Element(name = "DsNomePassageiro", required = false)
    public String dsNomePassageiro;

    @Element(name = "NrTelefone", required = false)
    public String nrTelefone;

    @Element(name = "CdFormaPagamento", required = false)
    public int cdFormaPagamento;

    @Element(name = "DsLogradouroOrigem", required = false)
    public String dsLogradouroOrigem;

    @Element(name = "DsNumeroOrigem", required = false)
    public String dsNumeroOrigem;

    @Element(name = "DsLogradouroDestino", required = false)
    public String dsLogradouroDestino;

    @Element(name = "DsReferenciaOrigem", required = false)
    public String dsReferenciaOrigem;

    @Element(name = "DsApelido", required = false)
    public String dsApelido;

    /**
     * Latitude and longitude are text here, so any distance maths needs them parsed first.
     */
    @Element(name = "NrLatitudeOrigem", required = false)
    public String nrLatitudeOrigem;

    @Element(name = "NrLongitudeOrigem", required = false)
    public String nrLongitudeOrigem;

    @Element(name = "NrLatitudeDestino", required = false)
    public String nrLatitudeDestino;

    @Element(name = "NrLongitudeDestino", required = false)
    public String nrLongitudeDestino;

    @Element(name = "CdPessoaCorridaFavorito", required = false)
    public int cdPessoaCorridaFavorito;
}
