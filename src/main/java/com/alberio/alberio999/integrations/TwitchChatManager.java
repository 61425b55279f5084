/*
 * Tracks which Twitch logins are currently in the configured channel's chat. It connects a
 * twitch4j chat client to the configured chat URL with membership events on. It adds a login when
 * that user joins or sends a message and drops it on leave. Other code reads the live set through
 * getActiveChatters. With no channel configured, nothing connects and the set stays empty.
 */
package com.alberio.alberio999.integrations;

import com.alberio.alberio999.AlbeRio999;
import com.github.twitch4j.chat.TwitchChat;
import com.github.twitch4j.chat.TwitchChatBuilder;
import com.github.twitch4j.chat.events.channel.ChannelJoinEvent;
import com.github.twitch4j.chat.events.channel.ChannelLeaveEvent;
import com.github.twitch4j.chat.events.channel.ChannelMessageEvent;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TwitchChatManager {
    private final AlbeRio999 plugin;
    // Logins present in the channel's chat, lower case; events arrive on twitch4j's threads
    private final Set<String> activeChatters = ConcurrentHashMap.newKeySet();

    public TwitchChatManager(AlbeRio999 plugin) {
        this.plugin = plugin;
        // Without a channel there is no chat to read
        String channel = plugin.getConfigManager().getTwitchChannel();
        if (channel.isEmpty())
            return;

        // Read anonymously
        TwitchChat twitchChat = TwitchChatBuilder.builder()
                .withBaseUrl(plugin.getConfigManager().getTwitchChatUrl())
                .withEnableMembershipEvents(true)
                .build();
        twitchChat.getEventManager().onEvent(ChannelJoinEvent.class,
                event -> activeChatters.add(event.getUser().getName().toLowerCase()));
        // A message also adds its sender, so a chatter whose join event never arrived is still
        // counted once they speak.
        twitchChat.getEventManager().onEvent(ChannelMessageEvent.class,
                event -> activeChatters.add(event.getUser().getName().toLowerCase()));
        twitchChat.getEventManager().onEvent(ChannelLeaveEvent.class,
                event -> activeChatters.remove(event.getUser().getName().toLowerCase()));
        twitchChat.joinChannel(channel);
    }

    /**
     * Returns the live set itself, not a copy, so callers see later joins and leaves as they
     * happen.
     */
    public Set<String> getActiveChatters() {
        return activeChatters;
    }
}
