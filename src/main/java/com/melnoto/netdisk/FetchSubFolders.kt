package com.melnoto.netdisk

import com.melnoto.qhesdataprovider.QhDataProvider

/**
 * 加载子目录信息
 */
internal suspend fun fetchSubFolders(nodeId: String) =
    QhDataProvider.listSubFolders(nodeId)
