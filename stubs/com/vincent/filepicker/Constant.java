// Stand-in for MultiType-FilePicker's Constant (com.vincent.filepicker); not the real library.
package com.vincent.filepicker;

public final class Constant {
    /** int extra: how many files may be picked. */
    public static final String MAX_NUMBER = "MaxNumber";
    /** Result extra: ArrayList<AudioFile> of the picked files. */
    public static final String RESULT_PICK_AUDIO = "ResultPickAudio";
    /** The request code the app starts AudioPickActivity with (768). */
    public static final int REQUEST_CODE_PICK_AUDIO = 0x300;

    private Constant() {
    }
}
