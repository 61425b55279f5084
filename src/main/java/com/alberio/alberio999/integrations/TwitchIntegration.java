package com.alberio.alberio999.integrations;

import com.alberio.alberio999.AlbeRio999;
import com.alberio.alberio999.libs.com.fasterxml.jackson.databind.ObjectMapper;
import com.alberio.alberio999.libs.com.github.twitch4j.TwitchClient;
import com.alberio.alberio999.libs.com.github.twitch4j.TwitchClientBuilder;
import com.alberio.alberio999.libs.com.github.twitch4j.helix.domain.Stream;
import com.alberio.alberio999.libs.com.github.twitch4j.helix.domain.StreamList;

import java.net.http.HttpClient;
import java.util.Collections;
import java.util.Optional;

public class TwitchIntegration {
    private final AlbeRio999 plugin;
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
        this.streamerChannelName = plugin.getConfigManager().getTwitchChannel();

        // Without both credentials twitchClient stays null, and isStreamerLive then reports false
        // on every call.
        if (clientId.isEmpty() || clientSecret.isEmpty()) {
            plugin.getLogger().warning("Twitch Client ID or Client Secret is not set in config.yml. Twitch integration will not work.");
            return;
        }

        // Build TwitchClient with Helix enabled
        twitchClient = TwitchClientBuilder.builder()
                .withClientId(clientId)
                .withClientSecret(clientSecret)
                .withEnableHelix(true)
                .build();
    }

    // --- Streamer Live Status Check ---
    public boolean isStreamerLive() {
        if (twitchClient == null) {
            return false; // Not initialized
        }
        try {
            // Streams are looked up by login name with at most one result; any returned stream
            // means the channel is live at that moment.
            StreamList streams = twitchClient.getHelix().getStreams(null, null, null, 1, null, null, Collections.singletonList(streamerChannelName), null).execute();
            Optional<Stream> stream = streams.getStreams().stream().findFirst();
            return stream.isPresent();
        } catch (Exception e) {
            plugin.getLogger().severe("Error checking streamer live status: " + e.getMessage());
            return false;
        }
    }

    // --- Reload ---
    public void reload() {
        // Close existing client if open
        if (twitchClient != null) {
            // The current client is closed before a new one is built from the reloaded config
            // values.
            twitchClient.close();
        }
        initializeTwitchClient(); // Re-initialize with new config values
    }
}
