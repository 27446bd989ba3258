package app.ads;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One network to try for a placement, as the config lists them under the placement: url names
 * the network (a NetworkConfig name), name is that network's ad unit id.
 */
public final class Candidate {
    /**
     * Never null, since optString gives an empty string for a missing key.
     */
    String url;
    String name;
    Task task;

    private Candidate(String url, String name) {
        this.url = url;
        this.name = name;
    }

    // In the config's order; an entry that is no object stays as null
    static List<Candidate> parseList(JSONObject config, String placement) {
        // A null config, or a placement without an array, gives null rather than an empty list, so
        // callers can tell no entry apart from an empty one.
        JSONArray entries = config == null ? null : config.optJSONArray(placement);
        if (entries == null) {
            return null;
        }
        List<Candidate> candidates = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            // Adding null keeps each index aligned with the config's array.
            candidates.add(entry == null ? null : new Candidate(entry.optString("url"), entry.optString("name")));
        }
        return candidates;
    }

    // Only the entries that name both a network and an ad unit
    static List<Candidate> parseFilteredList(JSONObject config, String placement) {
        List<Candidate> candidates = parseList(config, placement);
        if (candidates != null) {
            // Walks backwards so that removing an entry does not shift the ones still to be
            // checked.
            for (int i = candidates.size() - 1; i >= 0; i--) {
                Candidate candidate = candidates.get(i);
                // An empty url or name means the key was missing or empty in the config.
                if (candidate == null || candidate.url.isEmpty() || candidate.name.isEmpty()) {
                    candidates.remove(i);
                }
            }
        }
        return candidates;
    }
}
