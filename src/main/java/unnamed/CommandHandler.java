package unnamed;

/**
 * A statement of the language run by name, such as Randomize (RandomizeCommand.execute).
 */
public interface CommandHandler {
}
