/*
 * Keeps an application-wide catalog of JDBC driver artifacts parsed from a jdbc-drivers.xml list,
 * and downloads, resolves and unpacks their files on disk. The list loads lazily on the first
 * getArtifacts call: a local copy younger than two days is reused, otherwise it is fetched from
 * the libraries service URL and cached, with the old copy as fallback on a network error. The XML
 * becomes Artifact, then ArtifactVersion, then Item, and only artifacts named in the driver-class
 * table are kept. Downloads put plain files in a per-artifact, per-version directory, resolve
 * Maven coordinates through an aether repository manager and extract native archives under the
 * native libs root. Classpath lookups read back from the same directories and cache their result
 * on each Item.
 */
package com.intellij.jpa.jpb.model.dbdrivers

import com.intellij.facet.frameworks.LibrariesDownloadConnectionService
import com.intellij.jpa.jpb.model.backend.ds.DbDriversManagerExtension
import com.intellij.jpa.jpb.model.config.DbDriver
import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.jpa.jpb.model.core.model.dbtype.UnknownType
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.service.DataStoreManagerExtension
import com.intellij.jpa.jpb.model.util.DbUtils
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressIndicatorProvider
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.ArrayUtil
import com.intellij.util.PathUtil
import com.intellij.util.download.DownloadableFileService
import com.intellij.util.download.impl.DownloadableFileSetDescriptionImpl
import com.intellij.util.io.HttpRequests
import com.intellij.util.io.ZipUtil
import com.thoughtworks.xstream.io.HierarchicalStreamReader
import com.thoughtworks.xstream.io.xml.XppReader
import io.github.xstream.mxparser.MXParser
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import org.eclipse.aether.repository.RemoteRepository
import org.eclipse.aether.resolution.ArtifactResolutionException
import org.jetbrains.idea.maven.aether.ArtifactRepositoryManager
import org.jetbrains.idea.maven.aether.ProgressConsumer

/**
 * Informaintion about database drivers downloaded from jdbc-drivers.xml or native libs for unpakcing
 */
@Service(Service.Level.APP)
class DatabaseArtifactsManager : Disposable {

  /**
   * Shared state for every instance: the download path, resolved once, and the table of known
   * driver classes.
   */
  companion object {

    val logger: Logger = Logger.getInstance(DatabaseArtifactsManager::class.java)

    /**
     * Holds the resolved download path; null until downloadPath is first read, then kept for the
     * rest of the process.
     */
    private var ourDownloadPath: String? = null
    /**
     * Maps artifact names from the XML to JDBC driver classes. readArtifact drops any artifact
     * whose name is not a key here, and findArtifactByDriverClass searches by the value; e.g.
     * "MySQL Connector/J 8" gives com.mysql.cj.jdbc.Driver.
     */
    private val artifactNameToDriverClass = mapOf(
      "HSQLDB" to "org.hsqldb.jdbc.JDBCDriver",
      "MySQL Connector/J" to "com.mysql.jdbc.Driver",
      "MySQL Connector/J 8" to "com.mysql.cj.jdbc.Driver",
      "MariaDB Connector J" to "org.mariadb.jdbc.Driver",
      "PostgreSQL 2" to "org.postgresql.Driver",
      "jTDS (SQL Server and Sybase)" to "net.sourceforge.jtds.jdbc.Driver",
      "Oracle" to "oracle.jdbc.OracleDriver",
      "SQL Server" to "com.microsoft.sqlserver.jdbc.SQLServerDriver",
      "H2" to "org.h2.Driver",
      "DB2" to "com.ibm.db2.jcc.DB2Driver",
    )

    @JvmStatic
    fun getInstance():DatabaseArtifactsManager {
      return ApplicationManager.getApplication().getService(DatabaseArtifactsManager::class.java)
    }


    /**
     * Layout is <downloadPath>/<artifact id>/<version>; e.g. id "H2" with version "2.1" gives
     * .../jdbc-drivers/H2/2.1.
     */
    fun getArtifactDir(version: ArtifactVersion): File = File(File(downloadPath, version.artifact.id), version.version)
    /**
     * The cached XML list sits beside the per-artifact directories.
     */
    private fun getLocalArtifactListPath() = File(downloadPath, "jdbc-drivers.xml")

    private val downloadPath: String
      get() {
        if (ourDownloadPath == null) {
          val propertyValue = System.getProperty("datagrip.driver.path")
          // The datagrip.driver.path property wins when set, with surrounding double quotes
          // stripped and the path made absolute; otherwise the folder is jdbc-drivers under the
          // config path.
          ourDownloadPath = propertyValue
                              ?.let { PathManager.getAbsolutePath(StringUtil.unquoteString(propertyValue, '"')) }
                            ?: "${PathManager.getConfigPath()}${File.separator}jdbc-drivers"
        }
        return ourDownloadPath!!
      }

  }

  /**
   * Insertion-ordered catalog; an empty set means "not loaded", so getArtifacts triggers a reload.
   */
  private val artifacts = LinkedHashSet<Artifact>()

  /**
   * Fetches the XML under a progress task that cannot be cancelled; if no content comes back the
   * method returns and the catalog stays as it was.
   */
  private fun reloadArtifacts() {
    val progressManager = ProgressManager.getInstance()
    val sourceContent = progressManager.run(
      object : Task.WithResult<String?, Exception?>(null, JpaModelBundle.message("progress.loadDriversTitle"), false) {
        override fun compute(indicator: ProgressIndicator): String? {
          return loadRemoteArtifactsSource()
        }
      }
    ) ?: return
    // The string is turned back into a UTF-8 stream because the XPP reader consumes a Reader.
    val content = ByteArrayInputStream(sourceContent.toByteArray(Charsets.UTF_8))
    val reader = InputStreamReader(content, StandardCharsets.UTF_8)
    reloadArtifacts(XppReader(reader, MXParser()))
  }

  /**
   * Tries sources in order: fresh local cache, remote service, then a stale local copy only when
   * the remote request throws IOException.
   */
  private fun loadRemoteArtifactsSource(): String? {
    val localArtifactListPath = getLocalArtifactListPath()
    val cached = loadCachedLocalArtifact(localArtifactListPath)
    if (cached != null) return cached
    val serviceUrl: String? = LibrariesDownloadConnectionService.getInstance().getServiceUrl()
    // Without a service URL there is no remote attempt and no stale fallback; the result is null.
    if (serviceUrl.isNullOrEmpty()) return null
    val remoteUrl = "$serviceUrl/jdbc-drivers/jdbc-drivers.xml"
    return try {
      // Connect timeout is 10 seconds; the global progress indicator, if any, receives read
      // progress and cancellation.
      val s = HttpRequests.request(remoteUrl)
        .connectTimeout(10_000)
        .readString(ProgressIndicatorProvider.getGlobalProgressIndicator())
      @NlsSafe val jdbcDriversSource = s
      // A failed cache write is only logged; the downloaded content is still returned.
      try {
        FileUtil.writeToFile(localArtifactListPath, jdbcDriversSource)
      }
      catch (e: Exception) {
        logger.warn("Failed write to local JDBC artifacts file", e)
      }
      jdbcDriversSource
    }
    catch (e: IOException) {
      logger.warn("Failed to load JDBC driver files information from $remoteUrl.\nPlease check your internet connection.")
      if (localArtifactListPath.exists()) {
        try {
          return FileUtil.loadFile(localArtifactListPath)
        }
        catch (e: Exception) {
          logger.warn("Failed to load local JDBC artifacts file", e)
        }
      }
      null
    }
  }

  /**
   * Returns the file content only when the file exists and was modified less than two days ago
   * (172,800,000 ms); any error while reading yields null, so the caller goes remote.
   */
  private fun loadCachedLocalArtifact(localArtifactListPath: File): String? {
    if (!localArtifactListPath.exists()) return null
    try {
      val fileAttrs: BasicFileAttributes = Files.readAttributes(localArtifactListPath.toPath(), BasicFileAttributes::class.java)
      val timeDiff: Long = System.currentTimeMillis() - fileAttrs.lastModifiedTime().toMillis()
      // reuse the cached file for up to two days
      if (timeDiff < 1000 * 60 * 60 * 24 * 2) {
        return FileUtil.loadFile(localArtifactListPath)
      }
    }
    catch (ignored: Exception) {
    }
    return null
  }

  /**
   * The catalog is cleared before the root check, so a document with a wrong root leaves it empty
   * and the IOException reaches the caller of getArtifacts. Children that are not "artifact" are
   * skipped; each moveDown is paired with moveUp to stay at the root level.
   */
  private fun reloadArtifacts(reader: HierarchicalStreamReader) {
    artifacts.clear()
    val rootName: String = reader.getNodeName()
    if ("artifacts" != rootName) {
      throw IOException("Unexpected root: $rootName")
    }
    while (reader.hasMoreChildren()) {
      reader.moveDown()
      val currNodeName: String = reader.getNodeName()
      if ("artifact" == currNodeName) {
        readArtifact(reader)
      }
      reader.moveUp()
    }
  }

  private fun readArtifact(reader: HierarchicalStreamReader) {
    // A missing id is built from the name by removing characters other than letters, digits, dot,
    // space, underscore and hyphen, then a trailing " 8": "MySQL Connector/J 8" becomes "MySQL
    // ConnectorJ 8", then "MySQL ConnectorJ".
    var id = reader.getAttribute("id")
    val name = reader.getAttribute("name")
    if (id == null) {
      id = name.replace("[^a-zA-Z0-9. _-]".toRegex(), "").removeSuffix(" 8")
    }
    // The first artifact with a given name wins; later duplicates and their versions are ignored.
    if (artifacts.any { it.name == name }) return
    val artifact = Artifact(id, name)
    // A version attribute on the artifact node means one version whose items are its direct
    // children; otherwise each nested "version" node is read.
    val version = reader.getAttribute("version")
    if (version == null) {
      while (reader.hasMoreChildren()) {
        reader.moveDown()
        val versionNodeName: String = reader.getNodeName()
        if ("version" == versionNodeName) {
          readArtifactVersion(reader, artifact)
        }
        reader.moveUp()
      }
    }
    else {
      readArtifactVersion(reader, artifact)
    }
    // Artifacts whose name is not in the table are parsed but never added.
    val driverClass = artifactNameToDriverClass[artifact.name]
    if (driverClass != null) {
      artifact.driverClass = driverClass
      artifacts.add(artifact)
    }
  }

  private fun readArtifactVersion(
    reader: HierarchicalStreamReader,
    artifact: Artifact
  ) {
    val version = reader.getAttribute("version")
    // Items keep document order and rejected ones are dropped; versions are appended in document
    // order, so getLatest's last() is the last one listed.
    val items = mutableListOf<Item>()
    while (reader.hasMoreChildren()) {
      reader.moveDown()
      val versionNodeName: String = reader.getNodeName()
      if ("item" == versionNodeName) {
        val item = readItem(reader)
        if (item != null) {
          items.add(item)
        }
      }
      reader.moveUp()
    }
    val av = ArtifactVersion(artifact, version, items)
    artifact.versions.add(av)
  }

  private fun readItem(reader: HierarchicalStreamReader): Item? {
    val url = reader.getAttribute("url")
    val itemType = reader.getAttribute("type")
    var name = reader.getAttribute("name")
    if (name == null) {
      // Without a name attribute the name is the last path segment of the URL.
      name = PathUtil.getFileName(url)
    }
    // The type attribute is matched case-insensitively; otherwise a guess is made: only names
    // starting with "sqlserver" or "jtds" and ending in "win-auth.jar" become NATIVE, e.g.
    // "jtds-win-auth.jar", while "jtds-1.3.jar" stays JAR.
    var type = Item.Type.entries.firstOrNull { it.name.equals(itemType, ignoreCase = true) }
    if (type == null) {
      type = if (!name.startsWith("sqlserver") && !name.startsWith("jtds")) {
        Item.Type.JAR
      } else if (name.endsWith("win-auth.jar")) {
        Item.Type.NATIVE
      } else {
        Item.Type.JAR
      }
    }
    // Non-Maven items are kept only when the URL ends in ".jar" in any case.
    if (!(url.endsWith(".jar", ignoreCase = true) || type == Item.Type.MAVEN)) return null
    val items = reader.getAttribute("os")
    val os = items?.let { osName ->
      Item.OS.entries.firstOrNull { it.name.equals(osName, ignoreCase = true) }
    }
    // An unknown or missing os attribute falls back to the name: "jtds-win-auth.jar" gives WIN, a
    // name without "win" gives ANY.
    return Item(name, url, os ?: if (name.contains("win")) Item.OS.WIN else Item.OS.ANY, type)
  }

  fun downloadDriversAndSaveState(project: Project, dbTypes:List<DbType>, successCallback: Runnable)
    = DbDriversManagerExtension.getInstance().downloadDriversAndSaveState(project, dbTypes, successCallback)

  /**
   * Collects the distinct, known database types whose driver class fails to load, applies initial
   * credentials in both branches, then runs the action at once or as the callback after
   * downloading the missing drivers.
   */
  fun loadDriverAndRunAction(project: Project, dbProperties: Array<DbProperties>, action: () -> Unit) {
    val dbDriversManager = DbDriversManager.getInstance(project)
    val dbTypeWithoutDrivers = dbProperties
      .asSequence()
      .filterNotNull()
      .map { it.type }
      .filter { it !is UnknownType }
      .distinct()
      .filter {
        try {
          // A type with no driver class is treated as not needing a download.
          dbDriversManager.loadDriver(it.getDriverClass() ?: return@filter false)
          false
        } catch (e: ClassNotFoundException) {
          true
        }
      }
      .toList()

    DataStoreManagerExtension.getInstance().applyInitialCredentials(project, dbProperties)

    if (dbTypeWithoutDrivers.isEmpty()) {
      action()
    }
    else {
      downloadDriversAndSaveState(project, dbTypeWithoutDrivers) { action() }
    }
  }

  /**
   * Downloads only when some file for this OS is missing; exceptions from downloading propagate to
   * the caller.
   */
  fun downloadLastArtifact(dbType: DbType): ArtifactVersion? {
    val latestArtifactVersion = getLatestArtifactVersion(dbType) ?: return null
    if (!isAllDownloaded(latestArtifactVersion)) {
      downloadArtifact(latestArtifactVersion)
    }
    return latestArtifactVersion
  }

  /**
   * Goes from database type to driver class, artifact and last version; null if any step finds
   * nothing, and the first call may load the catalog.
   */
  fun getLatestArtifactVersion(dbType: DbType): ArtifactVersion? {
    val driverClass = dbType.getDriverClass() ?: return null
    val artifact = findArtifactByDriverClass(driverClass) ?: return null
    return getLatest(artifact)
  }


  /**
   * last() throws NoSuchElementException when the artifact has no versions.
   */
  fun getLatest(artifact: Artifact) = artifact.versions.last()

  /**
   * Plain files for this OS are fetched first, then Maven items, then native archives are
   * extracted; extraction must come last because it reads the archives from artifactDir.
   */
  fun downloadArtifact(version: ArtifactVersion) {
    val artifactDir = getArtifactDir(version)
    val descriptions = version.items
      .filter { it.os.applicable && it.type != Item.Type.MAVEN }
      .map { DownloadableFileService.getInstance().createFileDescription(it.url, it.name) }
    val description = DownloadableFileSetDescriptionImpl(version.artifact.name, version.version, descriptions)
    // The downloader is skipped when no non-Maven item applies to this OS.
    if (description.files.isNotEmpty()) {
      DownloadableFileService.getInstance()
        .createDownloader(description)
        .download(artifactDir)
    }
    try {
      downloadMavenItems(version, artifactDir)
    }
    catch (e: Exception) {
      // Any Maven failure reaches the caller as an IOException carrying the cause.
      throw IOException("Download from maven failed", e)
    }
    unpackZippedItems(version)
  }


  /**
   * Every Maven item is resolved, whatever its os flag says.
   */
  private fun downloadMavenItems(version: ArtifactVersion, artifactDir: File) {
    for (item in version.items) {
      if (item.type == Item.Type.MAVEN) {
        resolveMavenItem(artifactDir, item, true)
      }
    }
  }

  /**
   * Used for downloading (download=true) and for classpath lookup (download=false, which sets the
   * manager's fourth argument to true). artifactDir serves as the manager's local repository
   * directory.
   */
  private fun resolveMavenItem(artifactDir: File, item: Item, download: Boolean): Collection<File> {
    val indicator = ProgressIndicatorProvider.getGlobalProgressIndicator()
    if (indicator != null) {
      indicator.setText(
        JpaModelBundle.message("progress.text.choice.downloading.resolving", if (download) 0 else 1, item.url)
      )
    }
    // Passes manager messages to the indicator's detail line and reports its cancellation; without
    // an indicator the DEAF consumer is used.
    val progressConsumer: ProgressConsumer = if (indicator != null) object : ProgressConsumer {
      override fun consume(message: String) {
        indicator.setText2(message)
      }

      override fun isCanceled() = indicator.isCanceled
    }
    else ProgressConsumer.DEAF

    val manager = ArtifactRepositoryManager(artifactDir, repositories, progressConsumer, !download)
    // A Maven item's url holds "group:artifact:version", e.g. "grp:art:1.0" splits into three
    // parts; any other count throws IOException.
    val coords: List<String> = StringUtil.split(item.url, ":")
    if (coords.size != 3) {
      throw IOException("Illegal maven coordinates " + item.url + " should be group:artifact:version")
    }
    return manager.resolveDependency(coords[0], coords[1], coords[2], true, emptyList())!!
  }

  /**
   * The default remote repositories are created on first use and then reused by this instance.
   */
  private val repositories: List<RemoteRepository>
    get() {
      if (myDefaultRepositories == null) {
        myDefaultRepositories = ArtifactRepositoryManager.createDefaultRemoteRepositories()
      }
      return myDefaultRepositories ?: emptyList()
    }
  private var myDefaultRepositories: List<RemoteRepository>? = null


  /**
   * Extracts only NATIVE items that apply to this OS, from archives already in the artifact
   * directory.
   */
  private fun unpackZippedItems(version: ArtifactVersion) {
    val dir = getArtifactDir(version)
    version.items
      .filter { it.os.applicable && it.type === Item.Type.NATIVE }
      .forEach { unpackZipIfNeeded(dir, version, it) }
  }

  private fun unpackZipIfNeeded(dir: File, version: ArtifactVersion, item: Item): File? {
    val archive = File(dir, item.name)
    return unpackZipIfNeeded(archive, version)
  }

  private fun unpackZipIfNeeded(archive: File, version: ArtifactVersion): File? {
    // A missing archive extracts nothing and yields null.
    if (!archive.exists()) return null
    val out = getUnpackPath(archive, version)
    val name = archive.name
    extractLibrary(archive, out, name)
    return out
  }


  private fun extractLibrary(
    archive: File,
    out: File,
    name: String
  ) {
    // A target directory that exists and is non-empty counts as already extracted; on failure it
    // and the archive are deleted and the error rethrown, so a later download retries instead of
    // trusting a partial result.
    if (!isExtracted(out)) {
      val indicator = ProgressIndicatorProvider.getGlobalProgressIndicator()
      indicator?.setText2(JpaModelBundle.message("progress.details.extracting", name))
      try {
        ZipUtil.extract(archive.toPath(), out.toPath(), null, true)
      }
      catch (e: IOException) {
        logger.warn("Failed to extract $name", e)
        FileUtil.delete(out)
        FileUtil.delete(archive)
        throw e
      }
    }
  }

  /**
   * A missing or empty directory counts as not extracted.
   */
  private fun isExtracted(out: File) = out.exists() && !ArrayUtil.isEmpty(out.list())

  /**
   * Path is NATIVE_LIBS_ROOT/<id>/<version>/<archive name without its last extension>; e.g.
   * "x-win-auth.jar" for H2 2.1 gives .../H2/2.1/x-win-auth.
   */
  fun getUnpackPath(archive: File, version: ArtifactVersion): File {
    val name = FileUtil.getNameWithoutExtension(archive)
    return File(File(File(DbUtils.NATIVE_LIBS_ROOT, version.artifact.id), version.version), name)
  }

  /**
   * Only items for this OS are checked, and a Maven item that fails to resolve counts as missing.
   * getClassPaths still runs for every item, so non-applicable Maven items are resolved and cached
   * too. Native items are checked by archive file, not by extraction.
   */
  fun isAllDownloaded(version: ArtifactVersion): Boolean {
    val artifactDir = getArtifactDir(version)
    for (item in version.items) {
      val classPaths = item.getClassPaths(this, artifactDir)
      if (item.os.applicable) {
        val allExist = classPaths != null && classPaths.all { it.exists() }
        if (!allExist) return false
      }
    }
    return true
  }

  /**
   * Returns existing files from the driver's configured libraries plus those of the catalog
   * version whose string equals the driver's version; driver.id is matched against driver classes.
   * If id, artifact or version is missing, only the libraries are returned.
   */
  fun getExistsClasspathElements(
    driver: DbDriver
  ): List<File> {
    val result = mutableListOf<File>()
    driver.libraries
      .map { File(it) }
      .filter { it.exists() }
      .forEach { result += it }
    val id = driver.id ?: return result
    val artifact = findArtifactByDriverClass(id) ?: return result
    val version = artifact.versions.firstOrNull { it.version == driver.version } ?: return result
    getClasspathElements(version)
      .filter { it.exists() }
      .forEach { result += it }
    return result
  }

  /**
   * Includes items for every OS; items that fail to resolve add nothing.
   */
  private fun getClasspathElements(version: ArtifactVersion): List<File> {
    val artifactDir = getArtifactDir(version)
    return version.items.flatMap { it.getClassPaths(this, artifactDir).orEmpty() }
  }

  /**
   * Linear scan returning the first match; may load the catalog.
   */
  fun findArtifactByDriverClass(id: String) = getArtifacts().firstOrNull{ artifact -> artifact.driverClass == id }
  fun getArtifacts(): Collection<Artifact> {
    // If loading yields nothing, every later call fetches again.
    if (artifacts.isEmpty()) reloadArtifacts()
    return artifacts
  }

  class Artifact(val id: String, val name: String) {
    /**
     * Filled during parsing in document order; driverClass is set from the table before the
     * artifact is kept.
     */
    val versions = LinkedHashSet<ArtifactVersion>()
    var driverClass: String? = null
  }

  class ArtifactVersion(
    val artifact: Artifact, @NlsSafe val version: String,
    val items: List<Item>
  )

  class Item(val name: String, val url: String, val os: OS, val type: Type) {
    /**
     * Caches getClassPaths; it stays null after a failed Maven resolution, so the next call tries
     * again.
     */
    var classpath: Collection<File>? = null

    /**
     * Non-Maven items map to the single file dir/name, whether or not it exists; Maven items are
     * resolved without downloading. ArtifactResolutionException is not logged, other errors are
     * logged as warnings, and both give null.
     */
    fun getClassPaths(artifactManager: DatabaseArtifactsManager, dir: File): Collection<File>? {
      if (classpath == null) {
        classpath = if (type == Type.MAVEN) {
          try {
            artifactManager.resolveMavenItem(dir, this, false)
          }
          catch (e: Exception) {
            if (e !is ArtifactResolutionException) {
              logger.warn(e)
            }
            null
          }
        }
        else {
          listOf(File(dir, name))
        }
      }
      return classpath
    }


    /**
     * applicable is fixed when the enum initialises; ANY is always true.
     */
    enum class OS(val applicable: Boolean) {
      ANY(true), LINUX(SystemInfo.isLinux), MAC(SystemInfo.isMac), WIN(SystemInfo.isWindows)
    }

    enum class Type {
      JAR, NATIVE, MAVEN
    }
  }

  /**
   * Nothing to release: catalog and caches live only in memory.
   */
  override fun dispose() {
  }
}
