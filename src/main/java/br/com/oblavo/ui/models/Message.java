/*
 * Chat message mapped by Gson: each field binds to the JSON key named in its @SerializedName, e.g.
 * replyOptions to reply_options. The rest of its state comes from AbstractMessage. MESSAGE and
 * INPUT_CHOICE are int values defined next to the type field.
 */
package br.com.oblavo.ui.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Message extends AbstractMessage {
    public static final String TYPING = "...";
    public static final int MESSAGE = 0;

    public static final int INPUT_CHOICE = 1;
    @SerializedName("chat")
    private String chat;
    @SerializedName("contents")
    private List<String> contents;
    /**
     * Plain int, so JSON without a type key leaves it at 0, the same value as MESSAGE.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("action")
    private int action;

    /**
     * If the JSON lacks reply_options or input_options, these lists stay null, so check before
     * iterating.
     */
    @SerializedName("reply_options")
    private List<Reply> replyOptions;

    @SerializedName("input_options")
    private List<PackageOption> inputOptions;

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public List<String> getContents() {
        return contents;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public List<Reply> getReplyOptions() {
        return replyOptions;
    }

    public void setReplyOptions(List<Reply> replyOptions) {
        this.replyOptions = replyOptions;
    }

    public List<PackageOption> getInputOptions() {
        return inputOptions;
    }

    public void setInputOptions(List<PackageOption> inputOptions) {
        this.inputOptions = inputOptions;
    }
}
