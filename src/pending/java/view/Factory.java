package view;

import net.oblafen.o_2;

import org.jetbrains.annotations.NotNull;

public interface Factory {
    @NotNull
    ProgressFactory DEFAULT = createDefault();


    static ProgressFactory createDefault() {
        ChapterProgressFunction chapterProgressFunction = ChapterProgressFunction.INSTANCE;
        return new ProgressFactory(chapterProgressFunction);
    }
    Object apply(@NotNull o_2 continuation);
}
