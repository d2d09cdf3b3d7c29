/*
 * One-method callback that receives an ArrayList of items through onItems.
 */
package engine;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface ListConsumer {
    void onItems(@NotNull ArrayList itemsList);
}
