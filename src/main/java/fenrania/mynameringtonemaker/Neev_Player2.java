package fenrania.mynameringtonemaker;

/**
 * The player that opens after a save: Neev_Player with its own banner unit.
 */
public class Neev_Player2 extends Neev_Player {

    @Override
    protected String bannerId() {
        return Neev_SplashActivity.admob_banner_Player2Activity_id;
    }
}
