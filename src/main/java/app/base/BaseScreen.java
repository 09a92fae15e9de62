/*
 * Declares an abstract screen type that extends ScreenBase and implements Screen.
 */
package app.base;

import core.ScreenBase;
import core.Screen;

public abstract class BaseScreen extends ScreenBase implements Screen {
}
