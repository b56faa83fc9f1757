// Stands in for the Places SDK address component list (com.google.android.libraries.places).
package com.google.android.libraries.places.api.model;

import java.util.List;

public abstract class AddressComponents {
    public abstract List<AddressComponent> asList();
}
