/*
 * Holds one rating item read from XML by Simple XML, with unknown elements ignored and each
 * element optional. It implements Serializable, and since its fields are only ints and Strings,
 * Java serialization covers all of them.
 */
package net.midemex.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ItemRatingModel implements Serializable {


    /**
     * A missing code reads as 0, the same as a sent 0.
     */
    @Element(name = "CdTipoAvaliacaoItem", required = false)
    public int cdTipoAvaliacaoItem;
    @Element(name = "CdTipoAvaliacaoNivel", required = false)
    public int cdTipoAvaliacaoNivel;
    @Element(name = "DsMotoristaFotoURL", required = false)
    public String dsMotoristaFotoURL;
    @Element(name = "DsPergunta", required = false)
    public String dsPergunta;
    @Element(name = "DsTipoAvaliacaoItem", required = false)
    public String dsTipoAvaliacaoItem;
    @Element(name = "DsTipoAvaliacaoNivel", required = false)
    public String dsTipoAvaliacaoNivel;
    @Element(name = "StComentarioAvaliacao", required = false)
    public String stComentarioAvaliacao;
    @Element(name = "TpAvaliacao", required = false)
    public String tpAvaliacao;

}
