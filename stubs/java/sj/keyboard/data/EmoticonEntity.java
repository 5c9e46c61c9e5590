// Stands in for EmoticonEntity of the sj.keyboard emoticon keyboard library: an emoticon given by its text.
package sj.keyboard.data;

public class EmoticonEntity {

    private String content;

    public EmoticonEntity(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
