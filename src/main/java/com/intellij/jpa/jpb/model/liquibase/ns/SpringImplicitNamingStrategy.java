package com.intellij.jpa.jpb.model.liquibase.ns;

import com.intellij.jpa.jpb.model.model.Entity;
import com.intellij.jpa.jpb.model.model.EntityAttribute;
import com.intellij.jpa.jpb.model.util.annotation.JoinColumn;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The names that Spring Boot's implicit naming strategy gives to what an association leaves unnamed, made physical
 * by the project's {@link PhysicalNamingStrategy}.
 */
@Service(Service.Level.PROJECT)
public final class SpringImplicitNamingStrategy {
  private final Project myProject;

  public SpringImplicitNamingStrategy(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull SpringImplicitNamingStrategy getInstance(@NotNull Project project) {
    return project.getService(SpringImplicitNamingStrategy.class);
  }

  /** The owner's table, "_", the attribute's name. */
  public @Nullable String determineJoinTableName(@NotNull Entity entity, @NotNull EntityAttribute attribute) {
    String table = entity.getTable() != null ? entity.getTable() : entity.getClassName();
    return PhysicalNamingStrategy.getInstance(myProject).toTableName(table + "_" + attribute.getName());
  }

  /** The join table's columns to the owner: the entity's name, "_", each id column of the owner. */
  public @NotNull List<JoinColumn> determineJoinColumnName(@NotNull Entity entity, @NotNull EntityAttribute attribute) {
    return idColumns(entity, entity.getClassName());
  }

  /** The join table's columns to the target: the attribute's name, "_", each id column of the target entity. */
  public @NotNull List<JoinColumn> determineInverseJoinColumn(@Nullable Entity entity, @NotNull EntityAttribute attribute) {
    return attribute.getType() instanceof Entity target ? idColumns(target, attribute.getName()) : List.of();
  }

  private List<JoinColumn> idColumns(Entity entity, String prefix) {
    PhysicalNamingStrategy naming = PhysicalNamingStrategy.getInstance(myProject);
    return entity.getAttributes().stream().filter(EntityAttribute::isId)
      .map(id -> new JoinColumn(naming.toColumnName(prefix + "_" + id.getColumn()))).toList();
  }
}
