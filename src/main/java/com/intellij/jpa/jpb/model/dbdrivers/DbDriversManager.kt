package com.intellij.jpa.jpb.model.dbdrivers

import com.intellij.jpa.jpb.model.backend.ds.DbDriversManagerExtension
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.net.URLClassLoader
import java.sql.Driver
import java.sql.DriverManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads JDBC drivers of a project from the driver files that the driver settings give (not from the plug-in's own
 * classes), and registers each with DriverManager once.
 */
@Service(Service.Level.PROJECT)
class DbDriversManager {
  private val loaded = ConcurrentHashMap<String, Driver>()

  /** Throws ClassNotFoundException when the driver's files are missing or do not hold the class. */
  @Throws(ClassNotFoundException::class)
  @Synchronized
  fun loadDriver(driverClassName: String) {
    if (loaded.containsKey(driverClassName)) return
    val urls = DbDriversManagerExtension.getInstance().getActualDriverURLs(driverClassName)
    if (urls.isEmpty()) throw ClassNotFoundException("No driver files for $driverClassName")
    val driverClass = Class.forName(driverClassName, true, URLClassLoader(urls, ClassLoader.getPlatformClassLoader()))
    val driver = LoadedDriver(driverClass.getDeclaredConstructor().newInstance() as Driver)
    // DriverManager hands out only drivers that the caller's class loader sees, so a wrapper of this class loader's is registered.
    DriverManager.registerDriver(driver)
    loaded[driverClassName] = driver
  }

  private class LoadedDriver(driver: Driver) : Driver by driver

  companion object {
    @JvmStatic
    fun getInstance(project: Project): DbDriversManager = project.service()
  }
}
