/*
 * Holds a Twitch4J client built from the configured client ID, secret and URLs, and answers
 * whether the configured channel is streaming right now. The client is built in the constructor
 * and rebuilt by reload. While either credential is empty it stays null, and isStreamerLive then
 * returns false without any network call. Request errors are logged and also reported as not live.
 */
package com.alberio.alberio999.integrations;

import com.alberio.alberio999.AlbeRio999;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.philippheuer.credentialmanager.CredentialManager;
import com.github.philippheuer.credentialmanager.CredentialManagerBuilder;
import com.github.twitch4j.TwitchClient;
import com.github.twitch4j.TwitchClientBuilder;
import com.github.twitch4j.auth.providers.TwitchIdentityProvider;
import com.github.twitch4j.helix.domain.Stream;
import com.github.twitch4j.helix.domain.StreamList;

import java.net.http.HttpClient;
import java.util.Collections;
import java.util.Optional;

public class TwitchIntegration {
    private final AlbeRio999 plugin;
    /**
     * Null whenever credentials were missing at the last initialization; isStreamerLive checks it
     * before any request.
     */
    private TwitchClient twitchClient;
    private String streamerChannelName; // The actual Twitch channel name
    private final HttpClient httpClient;
    private final ObjectMapper objectMapper;

    public TwitchIntegration(AlbeRio999 plugin) {
        this.plugin = plugin;
        this.httpClient = HttpClient.newHttpClient();
        this.objectMapper = new ObjectMapper();
        initializeTwitchClient();
    }

    private void initializeTwitchClient() {
        String clientId = plugin.getConfigManager().getTwitchClientId();
        String clientSecret = plugin.getConfigManager().getTwitchClientSecret();
        // The channel is read even when credentials are missing, so it always reflects the latest
        // config.
        this.streamerChannelName = plugin.getConfigManager().getTwitchChannel();

        // Both values are needed for the app access token; returning here builds no client and
        // leaves the field as it was.
        if (clientId.isEmpty() || clientSecret.isEmpty()) {
            plugin.getLogger().warning("Twitch Client ID or Client Secret is not set in config.yml. Twitch integration will not work.");
            return;
        }

        // The auth URL is the identity provider's, where the app token is asked for
        CredentialManager credentialManager = CredentialManagerBuilder.builder().build();
        // The credential manager is passed to the client builder below so Helix requests can
        // obtain their token through this provider.
        credentialManager.registerIdentityProvider(new TwitchIdentityProvider(clientId, clientSecret, null,
                plugin.getConfigManager().getTwitchAuthUrl()));

        // Build TwitchClient with Helix enabled
        twitchClient = TwitchClientBuilder.builder()
                .withClientId(clientId)
                .withClientSecret(clientSecret)
                .withEnableHelix(true)
                .withHelixBaseUrl(plugin.getConfigManager().getTwitchHelixUrl())
                .withCredentialManager(credentialManager)
                .build();
    }

    // --- Streamer Live Status Check ---
    public boolean isStreamerLive() {
        if (twitchClient == null) {
            return false; // Not initialized
        }
        try {
            // Asks Helix for at most one stream whose login matches the channel. Helix lists only
            // live streams, so any result means the channel is live. execute() blocks the calling
            // thread until the response arrives.
            StreamList streams = twitchClient.getHelix().getStreams(null, null, null, 1, null, null, null, Collections.singletonList(streamerChannelName)).execute();
            Optional<Stream> stream = streams.getStreams().stream().findFirst();
            return stream.isPresent();
        } catch (Exception e) {
            // Any failure, including a network or auth error, is logged at severe level and
            // treated as offline.
            plugin.getLogger().severe("Error checking streamer live status: " + e.getMessage());
            return false;
        }
    }

    // --- Reload ---
    public void reload() {
        // Close existing client if open
        if (twitchClient != null) {
            // Closing releases the old client's resources before a new one is built below.
            twitchClient.close();
            // Without credentials in the new config no client is built, so the closed one must not stay
            twitchClient = null;
        }
        initializeTwitchClient(); // Re-initialize with new config values
    }
}
