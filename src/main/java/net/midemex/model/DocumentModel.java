/*
 * Pairs a document number with an image path, set in the constructor and changed through setters.
 * The fields carry no element annotations, so only the Root marker links the class to XML.
 */
package net.midemex.model;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class DocumentModel {
    private String pathImgDocument;
    private String nrDocument;

    public DocumentModel(String nrDocument, String pathImgDocument) {
        this.nrDocument = nrDocument;
        this.pathImgDocument = pathImgDocument;
    }

    public String getPathImgDocument() {
        return pathImgDocument;
    }

    public void setPathImgDocument(String pathImgDocument) {
        this.pathImgDocument = pathImgDocument;
    }

    public String getNrDocument() {
        return nrDocument;
    }

    public void setNrDocument(String nrDocument) {
        this.nrDocument = nrDocument;
    }
}
