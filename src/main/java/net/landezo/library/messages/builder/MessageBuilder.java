package net.landezo.library.messages.builder;

import lombok.Getter;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

/**
 * Wraps one TextComponent; every setter changes that same component and returns this for chaining.
 */
@Getter
public class MessageBuilder {

    /**
     * Stored but never applied to the component; setText supplies the displayed text.
     */
    private final String message;
    private final TextComponent textComponent;

    public MessageBuilder(String message) {
        this.message = message;
        this.textComponent = new TextComponent();
    }

    /**
     * Set some text for
     * {@link net.md_5.bungee.api.chat.TextComponent}
     *
     * @param text String
     * @return Message-Builder;
     */
    public MessageBuilder setText(String text) {
        this.textComponent.setText(text);
        return this;
    }

    /**
     * Set color for
     * {@link net.md_5.bungee.api.chat.TextComponent}
     *
     * @param color
     * @return Message-Builder
     */
    public MessageBuilder setColor(ChatColor color) {
        this.textComponent.setColor(color);
        return this;
    }

    /**
     * Set url for
     * {@link TextComponent}
     *
     * @param url url
     * @return Message-Builder
     */
    public MessageBuilder setURL(String url) {
        // Shares the single click-event slot with setClickable, so whichever is called last wins.
        this.textComponent.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, url));
        return this;
    }

    /**
     * Set click function + parameter
     * {@link TextComponent}
     *
     * @param message message
     * @return Message-Builder
     */
    public MessageBuilder setClickable(String message) {
        // The string is run as a command by the client when clicked, so it normally starts with
        // '/'.
        this.textComponent.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, message));
        return this;
    }

    /**
     * Set hover event
     * {@link TextComponent}
     *
     * @param baseComponents
     * @return Message-Builder
     */
    public MessageBuilder setHoverEvent(BaseComponent[] baseComponents) {
        this.textComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, baseComponents));
        return this;
    }

    /**
     * Getter
     * {@link #textComponent}
     *
     * @return TextComponent
     */
    public TextComponent build() {
        // Returns the live component, not a copy; calling setters after build still changes it.
        return textComponent;
    }
}
