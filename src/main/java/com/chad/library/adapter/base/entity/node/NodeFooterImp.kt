/*
 * Lets a node expose an optional footer node, which may be null.
 */
package com.chad.library.adapter.base.entity.node

interface NodeFooterImp {
    val footerNode: BaseNode?
}
