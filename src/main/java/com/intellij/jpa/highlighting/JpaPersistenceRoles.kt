package com.intellij.jpa.highlighting

import com.intellij.persistence.roles.PersistenceClassRole
import com.intellij.persistence.roles.PersistenceClassRoleEnum
import com.intellij.persistence.util.PersistenceCommonUtil
import com.intellij.psi.PsiClass

/** The first role of this kind the class has. */
fun PsiClass.findPersistenceRole(type: PersistenceClassRoleEnum): PersistenceClassRole? =
  PersistenceCommonUtil.getPersistenceRoles(this).firstOrNull { it.type == type }
