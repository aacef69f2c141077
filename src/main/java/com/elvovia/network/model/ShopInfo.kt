package com.elvovia.network.model

import java.io.Serializable

class ShopInfo : Serializable
