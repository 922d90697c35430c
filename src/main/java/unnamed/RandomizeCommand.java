/*
 * Handles the randomize command. With no argument array it reseeds through Randomizer.randomize.
 * With one argument it seeds from that value, unless the argument's type code is 13 or 11, which
 * raise errors 94 and 91.
 */
package unnamed;

import halc.datatype.halctype;
import halc.exception.halcexcep;

public class RandomizeCommand implements CommandHandler {

    public static void execute(String name, halctype args[]) throws halcexcep {
        if (name.equalsIgnoreCase("randomize")) {
            try {
                // A null array means no argument was given. An empty array falls to the else
                // branch and raises 450.
                if (args == null) {
                    Randomizer.randomize();
                } else if (args.length == 1) {
                    if (TypeUtil.getTypeCode(args[0]) == 13) {
                        throw new halcexcep(94, null, null);
                    }
                    if (TypeUtil.getTypeCode(args[0]) == 11) {
                        throw new halcexcep(91, null, null);
                    }
                    Randomizer.randomizeWithSeed(args[0]);
                } else {
                    throw new halcexcep(450, null, null);
                }
            } catch (halcexcep e) {
                throw e;
            }
        } else {
            // Any command name other than randomize, in any letter case, raises error 13.
            throw new halcexcep(13, null, null);
        }
    }
}
