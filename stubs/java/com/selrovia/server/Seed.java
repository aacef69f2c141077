package com.selrovia.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server (not available), written for this project: the shape of its seed
 * data file, server-data.json (read from the class path as "/server-data.json"). Gson fills these
 * fields by name; StubServer keeps them as its in-memory state and changes them as requests come in.
 */
final class Seed {
    List<User> users = new ArrayList<User>();
    List<Currency> currencies = new ArrayList<Currency>();
    List<Shop> shops = new ArrayList<Shop>();
    List<Category> categories = new ArrayList<Category>();
    List<Product> products = new ArrayList<Product>();
    Home home = new Home();
    List<Region> regions = new ArrayList<Region>();
    Map<String, List<Address>> addresses = new LinkedHashMap<String, List<Address>>();
    List<WalletCurrency> walletCurrencies = new ArrayList<WalletCurrency>();
    List<Wallet> wallets = new ArrayList<Wallet>();
    Map<String, List<String>> favourites = new LinkedHashMap<String, List<String>>();
    Map<String, List<String>> followedShops = new LinkedHashMap<String, List<String>>();
    Map<String, List<String>> history = new LinkedHashMap<String, List<String>>();
    Map<String, List<String>> cancelReasons = new LinkedHashMap<String, List<String>>();
    List<OrderSeed> orders = new ArrayList<OrderSeed>();
    List<Refund> refunds = new ArrayList<Refund>();

    static final class User {
        String userNo, areaCode, phoneNo, password, nickName, photo, chainAddress, chainPrivateKey;
        Map<String, String> points = new LinkedHashMap<String, String>();   // currencyNo -> points
    }

    static final class Currency { String currencyNo, currencySymbol, pointRate; }   // pointRate: money per point

    static final class Shop {
        String storeNo, storeName, logo, address, businessCategory, merchantCode, freightFee;
        boolean open;
        int followersBase;   // followers outside this server's users
    }

    static final class Category { String categoryId, categoryName, imageUrl; }

    static final class Product {
        String spuSn, storeNo, categoryId, name, title, image, currencyNo, marketPrice, discount;
        String specsInfo, deliverInfo, ensureInfo;
        boolean onShelf;
        int favoritesBase, salesNum;
        List<Map<String, String>> props = new ArrayList<Map<String, String>>();
        List<SpecType> specTypes = new ArrayList<SpecType>();
        List<Sku> skus = new ArrayList<Sku>();
        List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
        Group group;   // optional group-buying activity
    }

    static final class SpecType {
        String specTypeId, specType;
        List<Map<String, String>> specs = new ArrayList<Map<String, String>>();   // {specId, specName}
    }

    static final class Sku {
        String skuSn, price, image;
        int inventory;
        List<String> specIds = new ArrayList<String>();
    }

    static final class Group {
        String operateActivityId, effectPrice, effectEndTime;
        int effectStartNum, effectEndNum;
    }

    static final class Home {
        List<Map<String, String>> bannerList = new ArrayList<Map<String, String>>();
        List<Map<String, String>> banner = new ArrayList<Map<String, String>>();
        List<Map<String, String>> activity = new ArrayList<Map<String, String>>();
        List<Map<String, String>> kkRegion = new ArrayList<Map<String, String>>();
        List<Map<String, String>> carousel = new ArrayList<Map<String, String>>();
        List<Map<String, String>> gridMenu = new ArrayList<Map<String, String>>();   // {categoryId, openUrl}
    }

    static final class Region { String areaNo, pid, areaCnName, areaEnName; }

    /** Same field names as the app's Address model, so Gson writes it as is. */
    static final class Address {
        String province, provinceCode, city, cityCode, area, areaCode, street, streetCode;
        String defaultAddr, fullAddress, mobileAreaCode, contactMobile, contactPerson, addrId;
    }

    static final class WalletCurrency { String currencyNo, currencyName, currencyAddress, hkdRate; }

    static final class Wallet {
        String userNo;
        Map<String, String> holdings = new LinkedHashMap<String, String>();   // currencyNo -> amount
        List<Map<String, String>> history = new ArrayList<Map<String, String>>();
    }

    static final class OrderSeed {
        String orderNo, userNo, stateTagId, createTime, cancelCause;
        List<Line> items = new ArrayList<Line>();
    }

    static final class Line {
        String skuSn;
        int goodsNum;
    }

    static final class Refund { String channelRefundSn, orderNo, userNo, refundAmount, refundStateEnum, refundTypeEnum, refundDeadlineTime; }
}
