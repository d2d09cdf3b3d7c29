package tv.milevex.youiengine;

/** Marks a view that takes the engine's focus (the engine's text input). */
public interface IYIFocusHandler {
}
