package backend;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Geography of the backend stand-in (see BackendStandIn), in place of the real geocoder and route
 * service: a synthetic street grid. Coordinates name their street and number deterministically
 * (street = latitude in thousandths, "Rua S23551"; number = longitude in thousandths, "46633";
 * neighbourhood "Oeste"/"Leste" = the longitude's sign), and such an address reads back to the
 * same point. Any other text lands at a point derived from its hash near the given centre, and is
 * remembered so that point reads back to that text.
 */
final class Geo {

    static final String CITY = "Sample City";
    private static final Pattern GRID = Pattern.compile("Rua ([NS])(\\d+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern NUMBER = Pattern.compile("(\\d+)");

    /** Places named by text, keyed by their rounded coordinates. */
    private final Map<String, Map<String, String>> named = new LinkedHashMap<>();

    /** Address of a point: dsLogradouro, nrNumero, dsBairro, dsCidade, nrCEP, nrLatitude, nrLongitude, dsNome. */
    synchronized Map<String, String> reverse(double lat, double lng) {
        Map<String, String> known = named.get(key(lat, lng));
        if (known != null) return new LinkedHashMap<>(known);
        long row = Math.round(lat * 1000), col = Math.round(lng * 1000);
        Map<String, String> a = new LinkedHashMap<>();
        a.put("dsLogradouro", "Rua " + (row < 0 ? "S" : "N") + Math.abs(row));
        a.put("nrNumero", String.valueOf(Math.abs(col)));
        a.put("dsBairro", col < 0 ? "Oeste" : "Leste");
        a.put("dsCidade", CITY);
        a.put("nrCEP", String.format(Locale.ROOT, "%05d-%03d", Math.abs(row) % 100000, Math.abs(col) % 1000));
        a.put("nrLatitude", fmt(lat));
        a.put("nrLongitude", fmt(lng));
        a.put("dsNome", a.get("dsLogradouro") + ", " + a.get("nrNumero"));
        return a;
    }

    /** Point of an address text (and number, if apart); null for blank text. */
    synchronized Map<String, String> forward(String text, String number, double nearLat, double nearLng) {
        String t = text == null ? "" : text.trim();
        if (t.isEmpty()) return null;
        Matcher g = GRID.matcher(t);
        if (g.find()) {
            double lat = Integer.parseInt(g.group(2)) / 1000.0 * (g.group(1).equalsIgnoreCase("S") ? -1 : 1);
            Matcher rest = NUMBER.matcher(t.substring(g.end()));
            String n = number != null && !number.isEmpty() ? number : rest.find() ? rest.group(1) : null;
            if (n != null && !n.isEmpty()) {
                double lng = Integer.parseInt(n) / 1000.0 * (t.contains("Leste") ? 1 : -1);
                return reverse(lat, lng);
            }
        }
        if (nearLat == 0 && nearLng == 0) { nearLat = SeedData.CENTER_LAT; nearLng = SeedData.CENTER_LNG; }
        int h = t.toLowerCase(Locale.ROOT).hashCode();
        double lat = round5(nearLat + ((h & 0xFFF) / 4095.0 - 0.5) * 0.04);
        double lng = round5(nearLng + (((h >>> 12) & 0xFFF) / 4095.0 - 0.5) * 0.04);
        Map<String, String> a = reverse(lat, lng);
        String street = t.contains(",") ? t.substring(0, t.indexOf(',')).trim() : t;
        if (street.contains(" - ")) street = street.substring(0, street.indexOf(" - ")).trim();
        Matcher num = NUMBER.matcher(t.contains(",") ? t.substring(t.indexOf(',')) : "");
        a.put("dsLogradouro", street);
        a.put("nrNumero", number != null && !number.isEmpty() ? number : num.find() ? num.group(1) : "");
        a.put("dsNome", t);
        named.put(key(lat, lng), new LinkedHashMap<>(a));
        return a;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** Route as "lat,lng;lat,lng;…": a straight line in ten steps. */
    static String route(double lat1, double lng1, double lat2, double lng2) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i <= 10; i++) {
            if (i > 0) b.append(';');
            b.append(fmt(lat1 + (lat2 - lat1) * i / 10)).append(',').append(fmt(lng1 + (lng2 - lng1) * i / 10));
        }
        return b.toString();
    }

    /** Minutes a ride of that length takes at 30 km/h, at least 1. */
    static int minutes(double km) { return Math.max(1, (int) Math.round(km * 1.3 / 30 * 60)); }

    static String fmt(double v) { return String.format(Locale.ROOT, "%.6f", v); }

    private static double round5(double v) { return Math.round(v * 100000) / 100000.0; }

    private static String key(double lat, double lng) { return String.format(Locale.ROOT, "%.5f,%.5f", lat, lng); }
}
