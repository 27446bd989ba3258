/*
 * Fallback path for AdLoadChain, registered through the reporter after the primary config is empty
 * or fails. A non-empty filtered candidate list resumes the chain through loadNextRequest. An
 * empty list or a failure records a single Unknown result and ends the chain through
 * onTasksLoaded. Every branch reports the request with the received source offset by two.
 */
package app.ads;

import org.json.JSONObject;

final class ChainCallback implements AdShowCallback {
    final AdLoadChain chain;

    ChainCallback(AdLoadChain chain) {
        this.chain = chain;
    }

    @Override
    public final void onConfigLoaded(JSONObject response, int source) {
        // Uses parseFilteredList, unlike the primary path's parseList, and replaces the chain's
        // candidate list; index is not reset here.
        chain.requests = Candidate.parseFilteredList(response, chain.placement);
        if (chain.requests == null || chain.requests.size() == 0) {
            SdkLogger.info(StringDecoder.decode("") + chain.placement);
            int id = 0;
            String sessionId = null, requestId = null, placement = null;
            if (chain.settings != null) {
                id = chain.settings.firstId();
                sessionId = chain.settings.sessionId;
                requestId = chain.settings.requestId;
                placement = chain.settings.placement;
            }
            // Status 0 marks an empty list and status 1 below marks candidates found; null
            // settings give id 0.
            SdkContext.get().getReporter().reportRequest(0, source + 2, StringDecoder.decode(""), chain.placement,
                    String.valueOf(id), sessionId, requestId, placement);
        } else {
            int id = 0;
            String sessionId = null, requestId = null, placement = null;
            if (chain.settings != null) {
                id = chain.settings.firstId();
                sessionId = chain.settings.sessionId;
                requestId = chain.settings.requestId;
                placement = chain.settings.placement;
            }
            SdkContext.get().getReporter().reportRequest(1, source + 2, "", chain.placement,
                    String.valueOf(id), sessionId, requestId, placement);
            chain.loadNextRequest();
            return;
        }
        chain.results.add(new AdLoadResult(chain.settings == null ? null : chain.settings.adUnitId, chain.placement, "Unknown", "Unknown",
                new AdLoadError(StringDecoder.decode(""), ""), chain.settings == null ? null : chain.settings.ids));
        // Ends the chain directly, so the chain's listener must already be set.
        chain.listener.onTasksLoaded(chain.results);
    }

    @Override
    public final void onConfigFailed(String message, int source) {
        SdkLogger.info(StringDecoder.decode("") + message);
        int id = 0;
        String sessionId = null, requestId = null, placement = null;
        if (chain.settings != null) {
            id = chain.settings.firstId();
            sessionId = chain.settings.sessionId;
            requestId = chain.settings.requestId;
            placement = chain.settings.placement;
        }
        SdkContext.get().getReporter().reportRequest(0, source + 2, message, chain.placement,
                String.valueOf(id), sessionId, requestId, placement);
        chain.results.add(new AdLoadResult(chain.settings == null ? null : chain.settings.adUnitId, chain.placement, "Unknown", "Unknown",
                new AdLoadError(StringDecoder.decode("") + message, ""), chain.settings == null ? null : chain.settings.ids));
        chain.listener.onTasksLoaded(chain.results);
    }
}
