// Stands in for EmoticonClickListener of the sj.keyboard emoticon keyboard library.
package sj.keyboard.interfaces;

public interface EmoticonClickListener {

    /**
     * o is the tapped emoticon (null for the delete key), isDelBtn is true for the delete key.
     */
    void onEmoticonClick(Object o, int actionType, boolean isDelBtn);
}
