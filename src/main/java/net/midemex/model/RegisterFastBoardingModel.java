/*
 * Maps the XML element named RegistraEmbarqueRapidoResult through Simple XML. All six fields,
 * Status included, are optional Strings, so a missing element reads as null and Status must be
 * compared as text.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RegistraEmbarqueRapidoResult", strict = false)
public class RegisterFastBoardingModel {
    @Element(name = "Status", required = false)
    public String status;
    @Element(name = "Id", required = false)
    public String id;
    @Element(name = "Msg", required = false)
    public String msg;
    @Element(name = "Aux", required = false)
    public String aux;
    @Element(name = "Id2", required = false)
    public String id2;
    @Element(name = "Id3", required = false)
    public String id3;
}
