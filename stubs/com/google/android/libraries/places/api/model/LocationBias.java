// Stands in for the Places SDK search bias (com.google.android.libraries.places).
package com.google.android.libraries.places.api.model;

public interface LocationBias {
}
