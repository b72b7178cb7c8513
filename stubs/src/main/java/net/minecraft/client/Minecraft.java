// Stand-in for Minecraft's client (the game is not served here): the player and world once joined,
// the interface, the font, the texture manager, and tasks run at the next tick.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.impl.command.client.ClientCommandInternals;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public final Font font = new Font();
    public final Gui gui;
    private final User user;
    private final TextureManager textureManager = new TextureManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread clientThread = Thread.currentThread();
    private ClientPacketListener connection;
    private int tickCount;

    public Minecraft(String username) {
        instance = this;
        this.user = new User(username);
        this.gui = new Gui(this);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public User getUser() {
        return user;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** Runs the task on the client thread: at once when called there, else at the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == clientThread) task.run();
        else tasks.add(task);
    }

    /** Joins the server's world: the server's JOIN first, then the player and world exist and the client's JOIN fires. */
    public void joinWorld(MinecraftServer server) {
        GameProfile profile = GameProfile.offline(user.getName());
        connection = new ClientPacketListener(this, server);
        ClientCommandInternals.registerCommands();
        connection.setServerSide(server.connect(profile, connection).connection);
        level = new ClientLevel();
        player = new LocalPlayer(profile);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, connection::send, this);
    }

    public void tick() {
        runTasks();
        tickCount++;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
