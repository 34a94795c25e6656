/*
 * Holds one piece of a chat message: its text, optional hover lines, a click action name and that
 * action's value. MessageFormat reads it when building components.
 */
package me.rankup.api.messages;

import java.util.List;

public class MessagePart {

    private String message;
    /**
     * A null value means the part gets no hover event.
     */
    private List<String> hoverMessage;
    /**
     * This is read as a ClickEvent.Action constant name, and it is used only when click is also
     * non-null.
     */
    private String clickAction;
    private String click;

    public MessagePart(String message, List<String> hoverMessage, String clickAction, String click) {
        this.message = message;
        this.hoverMessage = hoverMessage;
        this.clickAction = clickAction;
        this.click = click;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getHoverMessage() {
        return hoverMessage;
    }

    public String getClickAction() {
        return clickAction;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public void setClickAction(String clickAction) {
        this.clickAction = clickAction;
    }

    public void setHoverMessage(List<String> hoverMessage) {
        this.hoverMessage = hoverMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
