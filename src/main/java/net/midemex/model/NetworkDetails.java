/*
 * Carries one details record read through Simple XML, skipping unknown elements. Every field is an
 * optional String, so any absent element, including the phone numbers and NrCep, arrives as null
 * and must be checked before use.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class NetworkDetails {

    @Element(name = "DsBairro", required = false)
    public String dsBairro;
    @Element(name = "DsCidade", required = false)
    public String dsCidade;
    @Element(name = "DsNomeFantasia", required = false)
    public String dsNomeFantasia;
    @Element(name = "DsEndereco", required = false)
    public String dsEndereco;
    @Element(name = "DsSite", required = false)
    public String dsSite;
    @Element(name = "DsTel1", required = false)
    public String dsTel1;
    @Element(name = "DsTel2", required = false)
    public String dsTel2;
    @Element(name = "DsEmail", required = false)
    public String dsEmail;
    @Element(name = "NrCep", required = false)
    public String nrCep;
}
