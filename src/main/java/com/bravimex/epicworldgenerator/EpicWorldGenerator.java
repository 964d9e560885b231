/*
 * Bukkit plugin entry point that loads a version-specific NativeAccess bridge by reflection, runs
 * a validation and library-file check on enable, and then registers a chunk generator and its own
 * event handlers. The static fields instance, epicAPI, prefix and preLoader are set during load
 * and enable and are read by the handlers and static helpers afterwards. A click in a specific
 * inventory menu starts a background install: it downloads and unpacks a world pack, writes
 * per-world and per-biome settings files, and then dispatches a console command on the main
 * thread. Other handlers hold logins and show a progress bar in the MOTD while the preloader is
 * locked, limit water flow, refresh blocks near broken ones, stop some leaf decay, inject the
 * generator at world init, and swap sapling growth for custom trees.
 */
package com.bravimex.epicworldgenerator;

import com.bravimex.epicworldgenerator.nativeAPI.NativeAccess;
import com.bravimex.epicworldgenerator.structures.StructureObject;
import com.bravimex.epicworldgenerator.structures.StructureSettings;

import io.sentry.SentryClient;
import io.sentry.SentryClientFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;
import java.util.zip.GZIPInputStream;

import lombok.SneakyThrows;

import bravimex.ChatStrings;
import bravimex.ColumnData;
import bravimex.CommandStrings;
import bravimex.CommandSuffixes;
import bravimex.DelayedWorldSetup;
import bravimex.ErrorReporter;
import bravimex.EwgChunkGenerator;
import bravimex.FileCleaner;
import bravimex.GeneratorWorld;
import bravimex.LabelStrings;
import bravimex.LegacyWorldPackage;
import bravimex.LicenseChecker;
import bravimex.PathStrings;
import bravimex.GenerationScheduler;
import bravimex.SettingsManager;
import bravimex.StartupReporter;
import bravimex.SuffixStrings;
import bravimex.TreePlacer;
import bravimex.WorldGeneratorRegistry;
import bravimex.WorldPackage;
import bravimex.BlockTypes;
import bravimex.ZipUtil;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.TreeType;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.event.world.WorldInitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public final class EpicWorldGenerator extends PluginBootstrap
{

    /* -------------------------- Attributes ------------------------------ */

    private static String prefix;
    /**
     * Set in onLoad; every static getter and helper that calls getInstance() returns or
     * dereferences this value.
     */
    private static EpicWorldGenerator instance;
    /**
     * Stays null until setPreLoader is called; the login and server-ping handlers check for null
     * before reading its locked flag.
     */
    private static GenerationScheduler preLoader;
    /**
     * Assigned only in onLoad and only if the version is supported and reflection succeeds;
     * onBlockBreak calls it without a null check, so it must be set before those events arrive.
     */
    public static NativeAccess epicAPI;
    private static SentryClient sentryClient;
    private static LicenseChecker pluginValidator;
    public static int pendingIndex = 0;

    List<String> pendingWorlds = new ArrayList<>();

    /* ------------------------- Override Functions ----------------------- */

    @Override
    public void onLoad ()
    {
        // The Sentry client is tagged with the version from the plugin description so its reports
        // carry the plugin release.
        sentryClient = SentryClientFactory.sentryClient("");
        sentryClient.setRelease(getDescription().getVersion());
        instance = this;
        // Puts static fields of TreePlacer and ColumnData into known starting values before any
        // other load work runs.
        TreePlacer.loaded =             null;
        TreePlacer.source =  "";
        ColumnData.count =      0;
        try
        {
            // Auto-Load API version
            String packageName =    getServer().getClass().getPackage().getName();
            // Takes the last dot-separated segment of the server implementation's package name,
            // removes a decoded substring and upper-cases the result; for example the package
            // org.bukkit.craftbukkit.v1_16_R3 yields the segment v1_16_R3 before the replace and
            // upper-casing.
            String version =                   packageName.substring(packageName.lastIndexOf('.') + 1).replace(ChatStrings.decode(""), "").toUpperCase();
            List<String> versionSupport =               Arrays.asList(LabelStrings.decode(""), ChatStrings.decode(""), LabelStrings.decode(""), ChatStrings.decode(""));
            // An unsupported version is reported as a user mistake; the return here happens inside
            // the try, so super.onLoad() at the end of the method is skipped as well.
            if (versionSupport.contains(version) == false)
            {
                new ErrorReporter(LabelStrings.decode("") + version, null, LogLevel.USER_MISTAKE);
                return;
            }

            // For one server name and version pair, a user-mistake report is raised first; the
            // bridge class is still loaded, by building its name from a decoded prefix, the
            // version and a decoded suffix and calling its no-argument constructor.
            if (getServer().getName().contains(ChatStrings.decode("")) && version.equals(LabelStrings.decode("")))
            {
                new ErrorReporter(            ChatStrings.decode(""), new Exception(), LogLevel.USER_MISTAKE);
                epicAPI = (NativeAccess) Class.forName(        LabelStrings.decode("") + version + ChatStrings.decode(""              )).newInstance();
            }
            else
            {
                epicAPI = (NativeAccess) Class.forName(        LabelStrings.decode("") + version + ChatStrings.decode(""              )).newInstance();
            }
            // reset() runs right after instantiation, so the bridge starts from its reset state
            // before any world is generated.
            epicAPI.reset();
        }
        catch (Exception e)
        {
            // A reflection or reset failure is printed and reported as a bug, but unlike the
            // unsupported-version path, super.onLoad() still runs.
            e.printStackTrace();
            new ErrorReporter(LabelStrings.decode(""), e, LogLevel.BUG);
        }
        super.onLoad();
    }

    @Override
    public void onEnable ()
    {
        // If a plugin with a certain decoded name is installed, enabling stops right away, so no
        // generator or listener is registered.
        if (Bukkit.getPluginManager().getPlugin(ChatStrings.decode("")) != null)
        {
            new ErrorReporter(LabelStrings.decode(""), new Exception(), LogLevel.USER_MISTAKE);
            return;
        }

        // The first character of a decoded string is used as the colour-code marker; prefix is
        // assigned here, before every later step that sends prefixed messages.
        prefix =    ChatColor.translateAlternateColorCodes(ChatStrings.decode("").toCharArray()[0], LabelStrings.decode(""));
        // Enabling stops without any message when PluginBootstrap.canLoad is an empty string.
        if (PluginBootstrap.canLoad.equals("")) return;

        try
        {
            // Validate the plugin.
            String errorDump;
            try
            {
                // Any exception from construction or check, and any invalid result, ends onEnable
                // silently, so no listeners get registered; otherwise the report data is kept for
                // the startup log.
                pluginValidator = new LicenseChecker(getInstance(), StructureSettings.defaultSuffix, StructureSettings.defaultPrefix);
                pluginValidator.check();
                errorDump = pluginValidator.getReportData();
                if (!LicenseChecker.isValid()) return;
            }
            catch (Exception e)
            {
                return;
            }

            // When the library file is missing or too small, a framed block of console messages is
            // printed and the plugin disables itself before any initialisation.
            if (needsDownload())
            {
                sendMessage(ChatColor.RED + "" + ChatColor.STRIKETHROUGH + ChatStrings.decode(""));
                sendMessage(                                       "");
                sendMessage(                 LabelStrings.decode(""));
                sendMessage(                 ChatStrings.decode(""));
                sendMessage(            LabelStrings.decode(""));
                sendMessage(   "");
                sendMessage(         ChatStrings.decode(""));
                sendMessage(   "");
                sendMessage(   ChatColor.RED + "" + ChatColor.STRIKETHROUGH + LabelStrings.decode(""));
                Bukkit.getPluginManager().disablePlugin(this);
                return;
            }

            // Full initialization of software
            logStartup(errorDump);

            System.out.println(           ChatStrings.decode(""));
            // Trees, the world installer and settings are initialised before the listener
            // registration below, since several handlers call SettingsManager.getSettings().
            TreePlacer.init();
            System.out.println(         LabelStrings.decode(""));
            System.out.println(              ChatStrings.decode(""));
            WorldInstaller.setup();
            SettingsManager.load();
            try
            {
                // Class.forName throws when the decoded class is missing instead of returning
                // null, so the empty catch is what handles its absence, and the reporter starts
                // only when the class is present.
                ErrorReporter.extraInfo = "";
                if (Class.forName(LabelStrings.decode("")) != null)
                {
                    StartupReporter.start();
                    sendMessage(prefix + ChatStrings.decode(""));
                }
            }
            catch (Exception e)
            {

            }
            // Listener registration comes last, so if any earlier step throws, none of the event
            // handlers in this class ever fire.
            WorldGeneratorRegistry.register(EwgChunkGenerator.class, World.Environment.NORMAL);
            getServer().getPluginManager().registerEvents(this, this);
            System.out.println(              LabelStrings.decode(""));
            System.out.println(             ChatStrings.decode(""));
        }
        catch (Exception e)
        {
            // The failure is reported as a bug; the plugin is not disabled here.
            ErrorReporter errorReporter = new ErrorReporter(LabelStrings.decode(""), e, LogLevel.BUG);
        }
    }

    /**
     * Prints the startup banner to standard output and sends four green console lines without the
     * prefix; the version and the validator's report data share a single output line.
     */
    private void logStartup(String debugReportData)
    {
        System.out.println(ChatStrings.decode(""));
        System.out.println(LabelStrings.decode(""));
        broadcast(ChatColor.GREEN + ChatStrings.decode(                                ""), false);
        broadcast(ChatColor.GREEN + LabelStrings.decode(                               ""), false);
        broadcast(ChatColor.GREEN + ChatStrings.decode( ""), false);
        broadcast(ChatColor.GREEN + LabelStrings.decode(   ""), false);
        System.out.println(                                                                               ChatStrings.decode( ""));
        System.out.println(LabelStrings.decode("") + getDescription().getVersion() + "" + debugReportData);
        System.out.println(                                                                LabelStrings.decode(""));
        System.out.println(                                                                            ChatStrings.decode(""));
        System.out.println(                                                                LabelStrings.decode(""));
        System.out.println(                                         ChatStrings.decode(""));
    }

    /**
     * Returns true unless a file at a decoded path under the data folder exists and is at least
     * 1000 bytes; a 999-byte file therefore still counts as needing download.
     */
    private boolean needsDownload ()
    {
        File jarLib;
        if ((jarLib = new File(getDataFolder().getAbsolutePath() + LabelStrings.decode(""))).exists() && jarLib.length() >= 1000) return false;
        return true;
    }

    /**
     * Every click in the view with the matching title (compared case-insensitively) is cancelled,
     * so items can't be moved; only an item with a display name starts an install, and that name
     * with a decoded marker removed is used as the pack name.
     */
    @EventHandler
    protected void onInventoryClick (InventoryClickEvent event)
    {
        if (event.getView().getTitle().equalsIgnoreCase(ChatStrings.decode("")))
        {
            event.setCancelled(true);
            if (event.getCurrentItem() != null && event.getCurrentItem().hasItemMeta() && event.getCurrentItem().getItemMeta().hasDisplayName())
            {
                String worldName = event.getCurrentItem().getItemMeta().getDisplayName().replace(LabelStrings.decode(""), "");
                installWorldPack(worldName, event.getWhoClicked());
                event.getWhoClicked().closeInventory();
            }
        }
    }

    /**
     * Runs as an asynchronous task so the downloads, unzip and file writes happen off the server
     * thread; the final console command is scheduled back onto the main thread with runTask.
     */
    private void installWorldPack (String worldName, HumanEntity player)
    {
        new BukkitRunnable()
        {
            @Override
            public void run ()
            {
                try
                {
                    // The target world is read from WorldInstaller.targetWorld when the task runs,
                    // and the same value is used for every directory and for the final command.
                    String uuid = WorldInstaller.targetWorld;
                    player.sendMessage(prefix + PathStrings.decode("") + uuid + SuffixStrings.decode(""));
                    player.sendMessage(""); // Spacer
                    player.sendMessage(prefix + PathStrings.decode("") + worldName + SuffixStrings.decode(""));
                    // Temporary location: the compressed download is stored at this path plus a
                    // suffix and later decompressed into this path itself.
                    String filePath = EpicWorldGenerator.getInstance().getDataFolder().getAbsolutePath() + PathStrings.decode("");

                    // A failure of this first download is the only step that aborts the install
                    // with a message; later failures mostly just print a stack trace and continue.
                    try
                    {
                        // Download zip
                        downloadFile((filePath + SuffixStrings.decode("")), PathStrings.decode("") + worldName.replace(SuffixStrings.decode(""), "") + PathStrings.decode(""));
                    }
                    catch (Exception e)
                    {
                        player.sendMessage(prefix +     SuffixStrings.decode(""));
                        return;
                    }

                    // Extract zip
                    try
                    {
                        // Downloads a second archive, unzips it into the data folder, and reloads
                        // TreePlacer so newly extracted tree files are used.
                        String zipDir = EpicWorldGenerator.getInstance().getDataFolder().getAbsolutePath() + PathStrings.decode("");
                        String ewgFile = EpicWorldGenerator.getInstance().getDataFolder().getAbsolutePath() + SuffixStrings.decode("") + worldName + PathStrings.decode("");
                        downloadFile(ewgFile, SuffixStrings.decode("") + worldName.replace(PathStrings.decode(""), "") + SuffixStrings.decode(""));
                        ZipUtil zipUtil = new ZipUtil();
                        zipUtil.unzip(ewgFile, zipDir);
                        player.sendMessage(""); // Spacer
                        player.sendMessage(prefix + PathStrings.decode( ""));
                        TreePlacer.reload();
                    }
                    catch (Exception e)
                    {
                        player.sendMessage(prefix + PathStrings.decode( ""));
                        e.printStackTrace();
                    }

                    // LOCAL CONTENT PATH:
                    try
                    {
                        // Only the name of the first world's parent folder is used, so this path
                        // resolves relative to the process working directory; any failure in this
                        // block is ignored.
                        File localDir = new File(Bukkit.getWorlds().get(0).getWorldFolder().getParentFile().getName() + SuffixStrings.decode("") + uuid + PathStrings.decode(""));
                        if (!localDir.exists()) localDir.mkdirs();
                        String localContentPath = new File(Bukkit.getWorlds().get(0).getWorldFolder().getParentFile().getName() + SuffixStrings.decode("") + uuid + PathStrings.decode("")).getAbsolutePath();
                        downloadFile(localContentPath, SuffixStrings.decode("") + worldName.replace(PathStrings.decode(""), "") + SuffixStrings.decode(""));
                        player.sendMessage(""); // Spacer
                        player.sendMessage(prefix + PathStrings.decode( ""));
                        TreePlacer.reload();
                    }
                    catch (Exception e)
                    {

                    }

                    // LOAD EPICWORLDS
                    byte[] buffer = new byte[1024];
                    // Decompresses the gzip download into filePath in 1024-byte chunks; a failure
                    // is reported to the player, but the method still goes on to read filePath.
                    try (FileInputStream fileIn = new FileInputStream(filePath + SuffixStrings.decode("")); GZIPInputStream gzis = new GZIPInputStream(fileIn); FileOutputStream out = new FileOutputStream(filePath))
                    {
                        int len;
                        while ((len = gzis.read(buffer)) > 0)
                        {
                            out.write(buffer, 0, len);
                        }
                    }
                    catch (Exception e)
                    {
                        player.sendMessage(prefix + PathStrings.decode( ""));
                        e.printStackTrace();
                    }
                    player.sendMessage(prefix + SuffixStrings.decode(""));

                    // UNPACK FILE
                    WorldPackage readWorld;
                    try
                    {
                        // Tries the current package format first; any exception falls back to the
                        // legacy format and converts it, and if that also throws, the outer catch
                        // stops the install before any settings are written.
                        readWorld = SettingsManager.read(filePath, WorldPackage.class);
                    }
                    catch (Exception e)
                    {
                        readWorld = SettingsManager.read(filePath, LegacyWorldPackage.class).convert(); // Convert old settings
                    }
                    // All three paths sit under the same world-named base; only the ewg and ecb
                    // directories are created, and the world settings file is written directly
                    // under its own path.
                    File worldSettings = new File(Bukkit.getWorlds().get(0).getWorldFolder().getParentFile().getName() + ChatStrings.decode("") + uuid + LabelStrings.decode(""));
                    File ewg =          new File(Bukkit.getWorlds().get(0).getWorldFolder().getParentFile().getName() + ChatStrings.decode("") + uuid + LabelStrings.decode(""));
                    File ecb =          new File(Bukkit.getWorlds().get(0).getWorldFolder().getParentFile().getName() + ChatStrings.decode("") + uuid + LabelStrings.decode(""));
                    if (!ewg.exists()) ewg.mkdirs();
                    if (!ecb.exists()) ecb.mkdirs();


                    // CREATE WORLD SETTINGS
                    SettingsManager.write(new File(worldSettings.getAbsolutePath() + ChatStrings.decode("")).getAbsolutePath(), readWorld.worldSettings);

                    // CREATE BIOMES
                    for (Map.Entry<?, ?> entry : readWorld.ewgBiomes.entrySet())
                    {
                        File biomeSettings = new File(ewg.getAbsolutePath() + LabelStrings.decode("") + (String) entry.getKey() + ChatStrings.decode(""));
                        // Entries whose resolved file would fall outside the ewg folder are
                        // skipped, for example a key such as ../x.
                        if (!isWithinFolder(ewg, biomeSettings)) continue;
                        SettingsManager.write(biomeSettings.getAbsolutePath(), entry.getValue());
                    }

                    // CREATE CUSTOM BIOMES
                    for (Map.Entry<?, ?> entry : readWorld.customBiomes.entrySet())
                    {
                        File customBiome = new File(ecb.getAbsolutePath() + LabelStrings.decode("") + (String) entry.getKey() + ChatStrings.decode(""));
                        // Uses the same containment check as the biome files, this time against
                        // the custom-biome folder.
                        if (!isWithinFolder(ecb, customBiome)) continue;
                        SettingsManager.write(customBiome.getAbsolutePath(), entry.getValue());
                    }

                    // CLEANUP
                    player.sendMessage(prefix + PathStrings.decode( ""));
                    // Both temporary files are removed only after all settings are written; the
                    // results of delete are not checked.
                    new File(filePath).delete();
                    new File(filePath + SuffixStrings.decode("")).delete();
                    player.sendMessage(prefix + PathStrings.decode(""));
                    // Command dispatch is scheduled onto the main server thread instead of running
                    // inside this asynchronous task.
                    new BukkitRunnable()
                    {
                        @Override
                        public void run ()
                        {
                            // The console command is built from a decoded prefix, the target world
                            // name and a decoded suffix.
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), CommandStrings.decode("") + uuid + CommandSuffixes.decode(""));
                        }
                    }.runTask(getInstance());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }.runTaskAsynchronously(this);
    }

    /**
     * Canonical paths resolve .. segments and symbolic links before comparing; adding the
     * separator stops sibling matches, so base /a/ewg and target /a/ewg2/x give false, and a
     * target equal to the base also gives false.
     */
    private static boolean isWithinFolder (File base, File target) throws IOException
    {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }

    /**
     * SneakyThrows lets checked IO exceptions propagate without a throws clause; callers catch
     * Exception to detect a failed download.
     */
    @SneakyThrows
    private void downloadFile (String toFile, String url)
    {
        BufferedInputStream in = null;
        FileOutputStream fout = null;
        try
        {
            in = new BufferedInputStream(new URL(url).openStream());
            fout = new FileOutputStream(toFile);

            final byte data[] = new byte[1024];
            int count;
            while ((count = in.read(data, 0, 1024)) != -1)
            {
                fout.write(data, 0, count);
            }
        }
        finally
        {
            if (in != null)
            {
                in.close();
            }
            if (fout != null)
            {
                fout.close();
            }
        }
    }

    /**
     * At HIGHEST priority, every login is refused with KICK_OTHER while a preloader exists and is
     * locked.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    protected void onPlayerLogin (PlayerLoginEvent event)
    {
        if (preLoader != null && preLoader.locked)
        {
            event.disallow(PlayerLoginEvent.Result.KICK_OTHER, ChatColor.translateAlternateColorCodes(LabelStrings.decode("").toCharArray()[0], prefix + ChatStrings.decode("")));
        }
    }

    /**
     * Builds a 45-segment bar in which segment i is filled when the progress exceeds i/45 of 100;
     * at 50 the segments 0 to 22 are filled and 23 stay empty, at 0 none are filled, and at 100
     * all are filled because the last threshold is about 97.8.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    protected void onServerListPing (ServerListPingEvent event)
    {
        if (preLoader != null && preLoader.locked)
        {
            double percent = preLoader.getProgress();
            int numberOfBars = 45;
            String result = "";
            for (int i = 0; i < numberOfBars; i++)
            {
                double percentMet = (double) i / numberOfBars;
                if (percent > percentMet * 100d)
                {
                    result += LabelStrings.decode("");
                }
                else
                {
                    result += ChatStrings.decode("");
                }
            }
            String MOTD = ChatColor.translateAlternateColorCodes(LabelStrings.decode("").toCharArray()[0], ChatStrings.decode("") + prefix + LabelStrings.decode("") + result + ChatStrings.decode(""));
            event.setMotd(MOTD);
        }
    }

    /**
     * Acts only when limitWaterFlow is enabled, and only in worlds with a registered generator
     * world, for destinations at least 25 blocks above sea level (sea level 63 means y of 88 or
     * more).
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    protected void onBlockFromTo (BlockFromToEvent e)
    {
        if (!SettingsManager.getSettings().limitWaterFlow())
        {
            return;
        }
        GeneratorWorld world = WorldGeneratorRegistry.get(e.getBlock().getWorld());
        if (world != null)
        {
            if (25 + world.getSettings().getSeaLevel() <= e.getToBlock().getY())
            {
                // Cancels only sideways spread of water onto a spot that has water below it and
                // air above it.
                if (e.getBlock().getType() == Material.WATER && e.getBlock().getY() == e.getToBlock().getY() && e.getToBlock().getRelative(BlockFace.DOWN).getType() == Material.WATER && e.getToBlock().getRelative(BlockFace.UP).getType() == Material.AIR)
                {
                    e.setCancelled(true);
                }
            }
        }
    }

    /**
     * After the broken block is set to its replacement type, a box around it is scanned: x and z
     * run from -5 to 4 and y from -5 to 9, which is 10 by 15 by 10, or 1500 blocks.
     */
    @EventHandler
    protected void onBlockBreak (BlockBreakEvent e)
    {
        if (!e.isCancelled())
        {
            if (BlockTypes.hasReplacement(e.getBlock().getType()))
            {
                e.getBlock().setType(BlockTypes.getReplacement(e.getBlock().getType()));
                int centerX = e.getBlock().getX();
                int centerY = e.getBlock().getY();
                int centerZ = e.getBlock().getZ();
                int radius = 5;
                for (int x = -radius; x < radius; x++)
                {
                    for (int y = -radius; y < radius + 5; y++)
                    {
                        for (int z = -radius; z < radius; z++)
                        {
                            Block nearby = e.getBlock().getWorld().getBlockAt(centerX + x, centerY + y, centerZ + z);
                            Material nearbyType = nearby.getType();
                            if (BlockTypes.needsUpdate(nearbyType))
                            {
                                // Each matching block is written again with its own type and data
                                // through the native bridge, so that it gets a block update.
                                epicAPI.setBlockWithUpdate(e.getBlock().getWorld(), nearbyType, nearby.getData(), nearby.getX(), nearby.getY(), nearby.getZ());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Decay is cancelled only when the block directly below is a grass block or sand; in every
     * other case cancellation is set to false, which also clears a cancellation made by an earlier
     * listener.
     */
    @EventHandler
    protected void onLeavesDecay (LeavesDecayEvent e)
    {
        Block below = e.getBlock().getRelative(BlockFace.DOWN);
        e.setCancelled(below.getType() == Material.GRASS_BLOCK || below.getType() == Material.SAND);
    }

    /**
     * LOWEST priority lets this run before other listeners; ignored worlds, worlds of another
     * type, worlds that already have a generator and worlds with no registered generator world are
     * all left alone.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    protected void onWorldInit (WorldInitEvent e)
    {
        try
        {
            if (SettingsManager.getSettings().getIgnoredWorlds().contains(e.getWorld().getName()))
            {
                return;
            }
            if (!e.getWorld().getWorldType().getName().equalsIgnoreCase(LabelStrings.decode("")))
            {
                return;
            }

            // Let other plugins have priority:
            if (e.getWorld().getGenerator() != null)
            {
                return;
            }

            // Check if generator exists:
            GeneratorWorld world = WorldGeneratorRegistry.get(e.getWorld());
            if (world == null)
            {
                return;
            }

            // Apply generator state:
            try
            {
                // A failure in prepare or injection is only printed, and the delayed setup is
                // still scheduled 60 ticks later.
                world.prepare();
                epicAPI.injectChunkGenerator(world, e.getWorld());
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
            new DelayedWorldSetup(world, e).runTaskLater(this, 60);
        }
        catch (Exception e1)
        {
            new ErrorReporter(ChatStrings.decode(""), e1, LogLevel.BUG);
        }
    }

    /**
     * Uses the same world filters as onWorldInit; the override applies only when overrideSaplings
     * is on and no earlier listener has already cancelled the event.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    protected void onStructureGrow (StructureGrowEvent e)
    {
        // Only worlds handled by EWG:
        if (!SettingsManager.getSettings().getIgnoredWorlds().contains(e.getWorld().getName()))
            if (e.getWorld().getWorldType().getName().equalsIgnoreCase(LabelStrings.decode("")))
                if (e.getWorld().getGenerator() == null)
                {
                    // Check if generator exists:
                    GeneratorWorld world = WorldGeneratorRegistry.get(e.getWorld());
                    if (world == null)
                    {
                        return;
                    }
                    if (world.getSettings().overrideSaplings)
                    {
                        if (!e.isCancelled())
                        {
                            Random random = new Random();
                            // Prepare for tree to be regenerated:
                            List<BlockState> newBlocks = new ArrayList<>();
                            if (world.getSettings().saplingTreeMap.containsKey(e.getSpecies()))
                            {
                                List<String> treeNames = world.getSettings().saplingTreeMap.get(e.getSpecies());
                                // A species with no entry, or with a null or empty list, leaves
                                // the event uncancelled, so vanilla growth goes ahead.
                                if (treeNames != null)
                                {
                                    if (treeNames.size() > 0)
                                    {
                                        e.setCancelled(true);
                                        // Picks one tree name uniformly at random and generates
                                        // its block states at the sapling's location.
                                        String treeName = treeNames.get(random.nextInt(treeNames.size()));
                                        newBlocks = TreePlacer.generateTree(random, e.getLocation(), treeName);
                                    }
                                }
                            }
                            // Replace the vanilla tree with the selected one:
                            if (e.isCancelled())
                            {
                                // The sapling is cleared, then a new StructureGrowEvent of type
                                // BIG_TREE carrying the custom blocks is fired so other plugins
                                // can veto it; the blocks are placed only if that event is not
                                // cancelled.
                                e.getLocation().getBlock().setType(Material.AIR);
                                StructureGrowEvent newTreeEvent = new StructureGrowEvent(e.getLocation(), TreeType.BIG_TREE, e.isFromBonemeal(), e.getPlayer(), newBlocks);
                                Bukkit.getPluginManager().callEvent(newTreeEvent);
                                if (newTreeEvent.isCancelled())
                                {
                                    return;
                                }
                                StructureObject.applyBlockStates(newBlocks, random);
                            }
                        }
                    }
                }
    }

    /* -------------------------------- Functions ------------------------- */

    @SneakyThrows
    void saveEWG (String filepath, StructureObject ewg)
    {
        try
        {
            // Writes the structure with Java serialization to a file under the data folder, named
            // from a decoded prefix, the given path and a decoded suffix, overwriting any existing
            // file; errors are rethrown unchanged.
            File file = new File(getDataFolder().getAbsolutePath() + ChatStrings.decode("") + filepath + LabelStrings.decode(""));

            try (FileOutputStream fileOut = new FileOutputStream(file); ObjectOutputStream out = new ObjectOutputStream(fileOut))
            {
                out.writeObject(ewg);
            }
        }
        catch (Throwable e)
        {
            throw e;
        }
    }

    public StructureObject loadEWG (String filepath)
    {
        // Returns null when the file can't be opened or its object can't be read or cast to
        // StructureObject.
        File file = new File(getDataFolder().getAbsolutePath() + ChatStrings.decode("") + filepath + LabelStrings.decode(""));
        System.out.print(ChatStrings.decode("") + filepath);
        try
        {
            FileInputStream fileIn = new FileInputStream(file);
            ObjectInputStream in;
            try
            {
                in = new ObjectInputStream(fileIn);
            }
            catch (Exception e)
            {
                // When the stream header can't be read, the file is closed and handed to
                // FileCleaner before returning null.
                fileIn.close();
                FileCleaner.clean(file);
                return null;
            }
            try (in)
            {
                return (StructureObject) in.readObject();
            }
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /* ---------------------------------- Helpers --------------------------- */

    public static boolean isLive ()
    {
        // Returns true when the lower-cased string form of the plugin instance does not contain a
        // decoded marker.
        if (!getInstance().toString().toLowerCase().contains(LabelStrings.decode("")))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public File getFolder()
    {
        return getDataFolder();
    }

    public static void sendMessage(String message)
    {
        broadcast(message, true);
    }

    /**
     * The prefix is added before colour codes are translated, so codes in both the prefix and the
     * message are converted; output goes to standard output when no console sender is available.
     */
    public static void broadcast (String message, boolean addPrefix)
    {
        if (addPrefix)
        {
            message = EpicWorldGenerator.prefix + message;
        }
        String encoded = ChatColor.translateAlternateColorCodes(ChatStrings.decode("").toCharArray()[0], message);
        if (Bukkit.getConsoleSender() == null)
        {
            System.out.println(encoded);
        }
        else
        {
            Bukkit.getConsoleSender().sendMessage(encoded);
        }
    }

    public static void debug (String s)
    {
        if (true)
        {
            // Logs at WARNING level with a decoded label in front of the message.
            EpicWorldGenerator.getInstance().getLogger().log(Level.WARNING, LabelStrings.decode("") + s);
        }
    }

    /* -------------------------------- Getters/Setters --------------------- */

    public static EpicWorldGenerator getInstance()
    {
        return instance;
    }


    protected static void setInstance(EpicWorldGenerator instance)
    {
        EpicWorldGenerator.instance = instance;
    }

    public static SentryClient getSentryClient()
    {
        return sentryClient;
    }

    public static LicenseChecker getPluginValidator()
    {
        return pluginValidator;
    }

    public static NativeAccess getNativeBridge()
    {
        return epicAPI;
    }

    protected static void setNativeBridge(NativeAccess epicAPI)
    {
        EpicWorldGenerator.epicAPI = epicAPI;
    }

    public static GenerationScheduler getPreLoader()
    {
        return preLoader;
    }

    /**
     * Once a locked scheduler is set here, new logins are refused and server pings show its
     * progress bar.
     */
    public static void setPreLoader(GenerationScheduler preLoader)
    {
        EpicWorldGenerator.preLoader = preLoader;
    }

    public static String getPrefix ()
    {
        return prefix;
    }
}
