/*
 * Maps one XML record through Simple XML; a missing CdPessoa reads as 0, and the three text
 * elements read as null.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class NetworkModel {

    @Element(name = "CdPessoa", required = false)
    public int cdPessoa;
    @Element(name = "DsNome", required = false)
    public String dsNome;
    @Element(name = "DsContato", required = false)
    public String dsContato;
    @Element(name = "DsCobertura", required = false)
    public String dsCobertura;
}
