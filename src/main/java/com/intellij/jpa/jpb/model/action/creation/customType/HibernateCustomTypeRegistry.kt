package com.intellij.jpa.jpb.model.action.creation.customType

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/** The SQL type descriptors of Hibernate (5) by the JDBC type they stand for. */
@Service(Service.Level.PROJECT)
class HibernateCustomTypeRegistry {
    /**
     * The descriptor of a JDBC type name (java.sql.Types, in any case): the descriptor class, or for a large object the
     * constant of its default binding; null for a type Hibernate has no descriptor of.
     */
    fun getSqlDescriptorByDbType(sqlType: String): String? {
        val stem = DESCRIPTOR_STEMS.find { it.equals(sqlType.trim(), ignoreCase = true) } ?: return null
        val descriptor = "org.hibernate.type.descriptor.sql.${stem}TypeDescriptor"
        return if (stem.endsWith("lob")) "$descriptor.DEFAULT" else descriptor
    }

    companion object {
        /** Each descriptor's name is its stem and TypeDescriptor; the stem in capitals is the JDBC type's name. */
        private val DESCRIPTOR_STEMS = ("BigInt Binary Bit Blob Boolean Char Clob Date Decimal Double Float Integer LongNVarchar LongVarbinary " +
                                        "LongVarchar NChar NClob Numeric NVarchar Real SmallInt Time Timestamp TinyInt Varbinary Varchar").split(" ")

        fun getInstance(project: Project): HibernateCustomTypeRegistry = project.service()
    }
}
