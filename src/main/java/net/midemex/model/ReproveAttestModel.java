/*
 * Maps one XML code-and-description pair through Simple XML; a missing code reads as 0, and a
 * missing description reads as null.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ReproveAttestModel {

    @Element(name = "CdTipoCorridaAtestoReprova", required = false)
    public int cdTipoCorridaAtestoReprova;
    @Element(name = "DsTipoCorridaAtestoReprova", required = false)
    public String dsTipoCorridaAtestoReprova;
}
