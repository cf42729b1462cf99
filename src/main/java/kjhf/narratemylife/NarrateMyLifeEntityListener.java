/*
 * Tells a narrated player about their own damage and death: each handler checks that the entity is
 * a player with narration on, sends a random message from the Damage or Death list with %player
 * (and, for damage, %cause) filled in, and records that list name as the player's last action.
 */
package kjhf.narratemylife;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityListener;

public class NarrateMyLifeEntityListener extends EntityListener {

    /**
     * Static, so each new listener replaces it for every instance.
     */
    public static NarrateMyLife plugin;
    NarrateMyLifeConfig config = new NarrateMyLifeConfig();

    public NarrateMyLifeEntityListener(final NarrateMyLife instance) {
        plugin = instance;
    }

    @Override
    public void onEntityDamage(EntityDamageEvent event) {
        // A cancelled hit did not happen, so it is not narrated. Entities other than players are
        // ignored.
        if (event.isCancelled() || !(event.getEntity() instanceof Player)) {
            return;
        }
        Player player = (Player) event.getEntity();
        if (plugin.enabled(player)) {
            String playername = player.getName();
            // The cause becomes readable text, for example ENTITY_ATTACK becomes "entity attack".
            String cause = event.getCause().toString().replace("_", " ").toLowerCase();
            player.sendMessage(config.readList("Damage").replace("%player", playername).replace("%cause", cause));
            // The last-action map is shared by every config, so the other listeners see this
            // damage as the player's latest action.
            config.setLastAction(playername, "Damage");
        }
    }

    @Override
    public void onEntityDeath(EntityDeathEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }
        Player player = (Player) event.getEntity();
        if (plugin.enabled(player)) {
            String playername = player.getName();
            player.sendMessage(config.readList("Death").replace("%player", playername));
            config.setLastAction(playername, "Death");
        }
    }
}
